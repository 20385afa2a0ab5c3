/*
 * Long-press handler for a recipe's category. After a short vibration, it either shows a notice
 * that the recipe is protected or opens a single-choice list of category names. The current
 * category is first copied into the fragment's typeCode, so the list opens with that entry
 * checked. Save hands the same fragment to UpdateRecipeListener, which stores typeCode.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

public final class CategoryLongClickListener implements View.OnLongClickListener {
    public final OneRecipeFragment owner;

    public CategoryLongClickListener(OneRecipeFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        owner.vibrateShort();
        // typeCode doubles as the checked index, so the stored category must be a valid position
        // in categoryNames; -1 would show nothing checked.
        owner.typeCode = owner.recipe.getRecipeCategory();
        int origin = owner.recipe.getRecipeType();
        // Built-in recipes (origin 0 or 1) cannot have their category changed
        if (origin == 0 || origin == 1) {
            AlertDialog.Builder protectedBuilder = new AlertDialog.Builder(owner.getActivity(), R.style.RoundedAlertDialogTheme);
            protectedBuilder.setTitle(owner.getResources().getString(R.string.protected_recipe));
            protectedBuilder.setMessage(owner.getResources().getString(R.string.protected_recipe_message));
            protectedBuilder.setPositiveButton(owner.getResources().getString(R.string.dialog_ok), new DismissClickListener2());
            // Cancelable, so the notice can also be closed with Back or by tapping outside it.
            protectedBuilder.setCancelable(true);
            protectedBuilder.create();
            protectedBuilder.show();
        } else {
            AlertDialog.Builder categoryBuilder = new AlertDialog.Builder(owner.getActivity(), R.style.RoundedAlertDialogTheme);
            categoryBuilder.setTitle(R.string.choose_category);
            categoryBuilder.setSingleChoiceItems(owner.categoryNames, owner.typeCode, new SelectedIndexListener(owner));
            categoryBuilder.setNegativeButton(R.string.dialog_cancel, new CancelDialogListenerTwo());
            categoryBuilder.setPositiveButton(R.string.save, new UpdateRecipeListener(owner));
            categoryBuilder.create().show();
        }
        // Returns true in both branches, so the long press counts as handled.
        return true;
    }
}
