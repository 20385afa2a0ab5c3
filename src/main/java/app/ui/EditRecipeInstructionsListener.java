package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import garvaria.science.plantsresearch.R;

/**
 * Long press on the instructions. Protected recipes only get a notice; all others get an edit
 * dialog.
 */
public final class EditRecipeInstructionsListener implements View.OnLongClickListener {
    public final OneRecipeFragment fragment;

    public EditRecipeInstructionsListener(OneRecipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(@NonNull View view) {
        fragment.vibrateShort();
        // Read once before either dialog is built. The edit field starts from this value.
        final String instructions = fragment.recipe.instructions;

        androidx.appcompat.app.d_2.a_2 builder;
        // Status 0 and 1 are treated as protected and cannot be edited here.
        if (fragment.recipe.status == 0 ||
                fragment.recipe.status == 1
        ) {
            builder = new androidx.appcompat.app.d_2.a_2(fragment.h(), R.style.RoundedAlertDialogTheme);
            builder.a.d = fragment.o().getString(R.string.protected_recipe);
            builder.a.f = fragment.o().getString(R.string.protected_recipe_message);
            builder.h(fragment.o().getString(R.string.dialog_ok),
                    new DismissDialogOnClickListener());
            builder.a.m = true;
            builder.a();
        } else {
            builder = new androidx.appcompat.app.d_2.a_2(fragment.h(), R.style.RoundedAlertDialogTheme);
            builder.a.d = fragment.o().getString(R.string.edit_recipe_instructions);
            LayoutInflater inflater = LayoutInflater.from(fragment.l());
            // Inflated against the parent without attaching, so the dialog takes ownership of the
            // view.
            View dialogLayout = inflater.inflate(R.layout.edit_recipe_instructions, (ViewGroup) fragment.T, false);
            final EditText editText = (EditText) dialogLayout.findViewById(R.id.input);
            // With no instructions yet, the field stays empty.
            if (instructions != null) {
                editText.setText(instructions);
            }
            builder.a.s = dialogLayout;
            builder.h(fragment.o().getString(R.string.save),
                    new UpdateRecipeDialogListener(fragment, editText));
            builder.e(android.R.string.cancel,
                    new DialogCancelListener2());
        }

        builder.k();
        // Consumes the long press in both branches so no further handling runs.
        return true;
    }
}
