/*
 * Long-click handler on a recipe screen that buzzes briefly and then shows one of two rounded
 * dialogs. Recipes of type 0 or 1 get a read-only notice with an OK button. Any other type gets an
 * editor prefilled with the current preparation text, and its Save button passes the field to
 * UpdateRecipeDialogListener. Returning true marks the long press as consumed.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import garvaria.science.plantsresearch.R;

public final class EditRecipeInstructionsListener implements View.OnLongClickListener {
    public final OneRecipeFragment fragment;

    public EditRecipeInstructionsListener(OneRecipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(@NonNull View view) {
        fragment.vibrateShort();
        // The preparation text is read once, before the branch. It may be null, in which case the
        // editor starts empty.
        final String instructions = fragment.recipe.getRecipePreparation();

        androidx.appcompat.app.AlertDialog.Builder builder;
        // Only types 0 and 1 get the protected notice; every other value, including negatives,
        // reaches the editor.
        if (fragment.recipe.getRecipeType() == 0 ||
                fragment.recipe.getRecipeType() == 1
        ) {
            builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getActivity(), R.style.RoundedAlertDialogTheme);
            builder.setTitle(fragment.getResources().getString(R.string.protected_recipe));
            builder.setMessage(fragment.getResources().getString(R.string.protected_recipe_message));
            builder.setPositiveButton(fragment.getResources().getString(R.string.dialog_ok),
                    new DismissDialogOnClickListener());
            builder.setCancelable(true);
            builder.create();
        } else {
            builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getActivity(), R.style.RoundedAlertDialogTheme);
            builder.setTitle(fragment.getResources().getString(R.string.edit_recipe_instructions));
            LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
            View dialogLayout = inflater.inflate(R.layout.edit_recipe_instructions, (ViewGroup) fragment.getView(), false);
            final EditText editText = (EditText) dialogLayout.findViewById(R.id.input);
            if (instructions != null) {
                editText.setText(instructions);
            }
            builder.setView(dialogLayout);
            builder.setPositiveButton(fragment.getResources().getString(R.string.save),
                    new UpdateRecipeDialogListener(fragment, editText));
            builder.setNegativeButton(android.R.string.cancel,
                    new DialogCancelListener2());
        }

        // Both branches leave a configured builder here, so one show() serves either dialog.
        builder.show();
        return true;
    }
}
