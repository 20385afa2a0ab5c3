/*
 * On a long press, vibrates, opens backgroundTaskHelper and shows one of two dialogs. For recipe
 * types 0 and 1 it is an OK-only notice. For any other type it is an editor prefilled with the
 * ingredient's concentration, whose save button hands the typed text to SaveTextDialogListener2.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

/**
 * Long-click listener that opens a dialog for editing the ingredient's concentration,
 * or a notice for protected recipes (types 0 and 1), which cannot be edited.
 */
public class IngredientLongClickListener implements View.OnLongClickListener {

    public final OneIngredientFragment fragment;

    public IngredientLongClickListener(OneIngredientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // These two calls run for every long press, before the protected-recipe check, so
        // protected recipes get them too.
        fragment.vibrate();
        fragment.backgroundTaskHelper.open();
        // Takes the concentration from pendingIngredient, which must already be set; the value
        // fills the edit field below.
        String ingredientName = fragment.pendingIngredient.getIngredientConcentration();
        AlertDialog.Builder builder;
        // The protection check uses the fragment's recipeType field, not the ingredient.
        if (fragment.recipeType == 0 || fragment.recipeType == 1) {
            builder = new AlertDialog.Builder(fragment.getActivity(),
                    R.style.RoundedAlertDialogTheme);
            builder.setTitle(fragment.getResources().getString(R.string.protected_recipe));
            builder.setMessage(fragment.getResources().getString(R.string.protected_ingredient_message));
                builder.setPositiveButton(fragment.getResources().getString(R.string.dialog_ok),
                    new DismissDialogListener8());
                // The notice can be closed with Back or an outside tap, while the editor keeps the
                // default behaviour.
                builder.setCancelable(true);
                builder.create();
        } else {
            builder = new AlertDialog.Builder(fragment.getActivity(),
                    R.style.RoundedAlertDialogTheme);
            builder.setTitle(fragment.getResources().getString(R.string.edit_ingredient_concentration));
            LayoutInflater li = LayoutInflater.from(fragment.getContext());
            View promptsView = li.inflate(R.layout.edit_ingredient_concentration,
                (ViewGroup)fragment.getView(), false);
            EditText textField = promptsView
                .findViewById(R.id.input);
            // Prefills the field so that saving without edits keeps the current concentration
            // text.
            textField.setText(ingredientName);
            builder.setView(promptsView);
            builder.setPositiveButton(fragment.getResources().getString(R.string.save_and_next),
                    new SaveTextDialogListener2(fragment,textField));
            builder.setNegativeButton(android.R.string.cancel,
                    new DismissDialogListener2());
        }
        // Both branches reach this single show() call.
        builder.show();
        // Returning true marks the long press as handled, so no click event follows it.
        return true;
    }
}
