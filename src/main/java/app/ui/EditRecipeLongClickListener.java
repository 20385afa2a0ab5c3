/*
 * Handles a long press in OneRecipeFragment: after a short vibration it opens a themed alert
 * dialog whose content depends on the recipe's type. Types 0 and 1 get a notice that the recipe is
 * protected, with a single OK button. Any other type gets an editor inflated from
 * edit_recipe_applications and prefilled with the current application text, with save and cancel
 * buttons. Saving is delegated to RecipeEditDialogListener, which receives the fragment and the
 * EditText.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

public final class EditRecipeLongClickListener implements View.OnLongClickListener {

    public final OneRecipeFragment recipeFragment;

    public EditRecipeLongClickListener(OneRecipeFragment oneRecipeFragment) {

        this.recipeFragment = oneRecipeFragment;

    }

    @Override

    public final boolean onLongClick(View view) {
        OneRecipeFragment me = this.recipeFragment;
        /* HAPTIC FEEDBACK */
        me.vibrateShort();
        /* GET CURRENT APPLICATION */
        String currentApplication = me.recipe.getRecipeApplication();
        int type = me.recipe.getRecipeType();
        androidx.appcompat.app.AlertDialog.Builder builder;
        // Types 0 and 1 take the protected branch; for example, type 2 falls to the else branch
        // and becomes editable.
        if (type == 0 || type == 1) {
            builder = new androidx.appcompat.app.AlertDialog.Builder(me.getActivity(), R.style.RoundedAlertDialogTheme);
            /*
             * BUILD THE RECIPE OWNER DIALOG
             */
            String owner = me.getResources().getString(R.string.protected_recipe);
            builder.setTitle(owner);
            String ownerMessage = me.getResources().getString(R.string.protected_recipe_message);
            builder.setMessage(ownerMessage);
            String okBtn = me.getResources().getString(R.string.dialog_ok);
            builder.setPositiveButton(okBtn, new DialogDismissListener());
            builder.setCancelable(true);
            // The dialog returned here is not kept; builder.show() below creates and shows its own
            // instance.
            builder.create();
        } else {
            builder = new androidx.appcompat.app.AlertDialog.Builder(me.getActivity(), R.style.RoundedAlertDialogTheme);
            /*
             * BUILD THE EDIT APPLICATION DIALOG
             */
            String editRecipeTitle = me.getResources().getString(R.string.edit_recipe_application);
            builder.setTitle(editRecipeTitle);
            LayoutInflater inflater = LayoutInflater.from(me.getContext());
            // The fragment's root view is passed only as the parent for layout parameters; with
            // attachToRoot set to false, the inflated view stays detached so the dialog can hold
            // it.
            ViewGroup container = (ViewGroup) me.getView();
            View apps = inflater.inflate(R.layout.edit_recipe_applications, container, false);
            EditText input = apps.findViewById(R.id.input);
            // Only a non-null application is copied into the field; otherwise the field keeps the
            // layout's initial text.
            if (currentApplication != null) {
                input.setText(currentApplication);
            }
            builder.setView(apps);
            /*
             * SET UP THE DIALOG OPTIONS BUTTONS
             */
            String saveText = me.getResources().getString(R.string.save);
            // The listener gets the EditText itself, so it reads whatever the user typed at the
            // moment Save is pressed.
            DialogInterface.OnClickListener saveListener = new RecipeEditDialogListener(me, input);
            builder.setPositiveButton(saveText, saveListener);
            CancelDialogListenerRe cancelListener = new CancelDialogListenerRe();
            builder.setNegativeButton(android.R.string.cancel, cancelListener);
        }
        // Both branches reach this call, so whichever builder was configured is shown.
        builder.show();
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }

}
