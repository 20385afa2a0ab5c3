package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;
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
        String name = fragment.recipe.name;
        AlertDialog.Builder builder;
        AlertController.AlertParams params;
        // Types 0 and 1 are protected and only get a notice with an OK button. The rename dialog
        // is shown for all other types.
        if ((fragment.recipe.type == 0) || (fragment.recipe.type==1)) {
            builder = new AlertDialog.Builder(fragment.h(),
                    R.style.RoundedAlertDialogTheme);
            params = builder.a;
            params.d = fragment.getResources().getString(R.string.protected_recipe);
            params.f = fragment.getResources().getString(R.string.protected_recipe_message);
            builder.h(fragment.getResources().getString(R.string.dialog_ok),
                    new DismissDialogListener9());
            params.m = true;
            builder.a();
        } else {
            builder = new AlertDialog.Builder(fragment.h(),
                    R.style.RoundedAlertDialogTheme);
            params = builder.a;
            params.d = fragment.getResources().getString(R.string.edit_recipe_title);
            LayoutInflater li = LayoutInflater.from(fragment.l());
            // The view is inflated with attachToRoot false, so it has no parent yet and can be
            // placed in the dialog.
            View promptsView = li.inflate(R.layout.create_recipe,
            (ViewGroup)fragment.T, false);

            EditText textField = promptsView
                    .findViewById(R.id.input);
            // A null name leaves the field as the layout defines it.
            if (name!=null)textField.setText(name);
            params.s = promptsView;
            builder.h(fragment.getResources().getString(R.string.save),
                    new RecipeRenameClickListener(fragment,textField));
            builder.e(android.R.string.cancel,
                    new CancelDialogListener());
        }
        builder.k();
        // Returning true consumes the long click, so no ordinary click follows.
        return true;
    }
}
