/*
 * On a long press, vibrates and shows one of two dialogs chosen by the recipe's type. Types 0 and
 * 1 get an OK-only notice. Any other type gets a rename field prefilled with the current name,
 * whose Save button passes the field to RecipeRenameClickListener.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

/**
 * Long-click listener that opens a dialog for renaming the recipe,
 * or a notice for protected recipes (types 0 and 1), which cannot be renamed.
 */
public class RecipeEditLongClickListener implements View.OnLongClickListener {

    public final OneRecipeFragment fragment;

    public RecipeEditLongClickListener(OneRecipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.vibrateShort();
        // The name is read before the type check but is only used by the rename branch.
        String name = fragment.recipe.getRecipeName();
        AlertDialog.Builder builder;
        // The type comes from fragment.recipe, which must be loaded; the protection check does not
        // use a separate fragment field.
        if ((fragment.recipe.getRecipeType() == 0) || (fragment.recipe.getRecipeType()==1)) {
            builder = new AlertDialog.Builder(fragment.getActivity(),
                    R.style.RoundedAlertDialogTheme);
            builder.setTitle(fragment.getResources().getString(R.string.protected_recipe));
            builder.setMessage(fragment.getResources().getString(R.string.protected_recipe_message));
            builder.setPositiveButton(fragment.getResources().getString(R.string.dialog_ok),
                    new DismissDialogListener9());
            builder.setCancelable(true);
            builder.create();
        } else {
            builder = new AlertDialog.Builder(fragment.getActivity(),
                    R.style.RoundedAlertDialogTheme);
            builder.setTitle(fragment.getResources().getString(R.string.edit_recipe_title));
            LayoutInflater li = LayoutInflater.from(fragment.getContext());
            View promptsView = li.inflate(R.layout.create_recipe,
            (ViewGroup)fragment.getView(), false);

            EditText textField = promptsView
                    .findViewById(R.id.input);
            // A null name leaves the field as the inflated layout provides it. Saving an empty
            // field stores the new_recipe string, because the rename listener falls back to it.
            if (name!=null)textField.setText(name);
            builder.setView(promptsView);
            builder.setPositiveButton(fragment.getResources().getString(R.string.save),
                    new RecipeRenameClickListener(fragment,textField));
            builder.setNegativeButton(android.R.string.cancel,
                    new CancelDialogListener());
        }
        // Both branches share this show() call. Returning true marks the long press as handled, so
        // no click event follows it.
        builder.show();
        return true;
    }
}
