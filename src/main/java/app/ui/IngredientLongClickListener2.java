/*
 * Long-press handler for an ingredient. After a vibration, it either shows a protected-ingredient
 * notice or opens a single-choice list of ingredient types. The current type is copied into the
 * fragment's ingredientType to preselect the list. The selection listener gets a map from type
 * name to index, and the save button stores the type through backgroundTaskHelper.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.TreeMap;

import garvaria.science.plantsresearch.R;

public final class IngredientLongClickListener2 implements View.OnLongClickListener {
    public final OneIngredientFragment owner;

    public IngredientLongClickListener2(OneIngredientFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        owner.vibrate();
        // The helper is opened before either branch, so it is already open when
        // IngredientSaveListener writes through it.
        owner.backgroundTaskHelper.open();
        owner.ingredientType = owner.pendingIngredient.getType();
        // Ingredients of built-in recipes (type 0 or 1) cannot be changed
        if (owner.recipeType == 0 || owner.recipeType == 1) {
            AlertDialog.Builder protectedBuilder = new AlertDialog.Builder(owner.getActivity(), R.style.RoundedAlertDialogTheme);
            protectedBuilder.setTitle(owner.getResources().getString(R.string.protected_recipe));
            protectedBuilder.setMessage(owner.getResources().getString(R.string.protected_ingredient_message));
            protectedBuilder.setPositiveButton(owner.getResources().getString(R.string.dialog_ok), new DismissListener());
            protectedBuilder.setCancelable(true);
            protectedBuilder.create();
            protectedBuilder.show();
        } else {
            // Maps each type name to its position, e.g. {"A","B"} gives A→0 and B→1; with a
            // duplicate name, the last position wins.
            TreeMap<String, Integer> typeMap = new TreeMap<>();
            for (int index = 0; index < owner.ingredientTypes.length; index++) {
                typeMap.put(owner.ingredientTypes[index], index);
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.getActivity(), R.style.RoundedAlertDialogTheme);
            dialogBuilder.setTitle(R.string.select_ingredient_type);
            // ingredientType serves as the checked index, so it must be a position in
            // ingredientTypes.
            dialogBuilder.setSingleChoiceItems(owner.ingredientTypes, owner.ingredientType, new MappedValueSelectListener(owner, typeMap));
            dialogBuilder.setNegativeButton(R.string.dialog_cancel, new CancelledDialogListener(owner));
            dialogBuilder.setPositiveButton(R.string.save_and_next, new IngredientSaveListener(owner));
            // Not cancelable, so the list closes only through its Cancel or Save button.
            dialogBuilder.setCancelable(false);
            dialogBuilder.create().show();
        }
        return true;
    }
}
