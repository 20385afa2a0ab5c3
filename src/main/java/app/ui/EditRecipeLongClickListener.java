package app.ui;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

/**
 * Long press on a recipe: types 0 and 1 get an informational dialog, any other type an editor for
 * its application text.
 */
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
        String currentApplication = me.recipe.application;
        int type = me.recipe.type;
        androidx.appcompat.app.d_2.a_2 builder;
        // Types 0 and 1 are treated as protected here; they get only an OK button and no editor.
        if (type == 0 || type == 1) {
            builder = new androidx.appcompat.app.d_2.a_2(me.h(), R.style.RoundedAlertDialogTheme);
            /*
             * BUILD THE RECIPE OWNER DIALOG
             */
            String owner = me.o().getString(R.string.protected_recipe);
            builder.a.d = owner;
            String ownerMessage = me.o().getString(R.string.protected_recipe_message);
            builder.a.f = ownerMessage;
            String okBtn = me.o().getString(R.string.dialog_ok);
            builder.h(okBtn, new DialogDismissListener());
            builder.a.m = true;
            builder.a();
        } else {
            builder = new androidx.appcompat.app.d_2.a_2(me.h(), R.style.RoundedAlertDialogTheme);
            /*
             * BUILD THE EDIT APPLICATION DIALOG
             */
            String editRecipeTitle = me.o().getString(R.string.edit_recipe_application);
            builder.a.d = editRecipeTitle;
            LayoutInflater inflater = LayoutInflater.from(me.l());
            ViewGroup container = (ViewGroup) me.T;
            // Inflating with the fragment's root as parent but attachToRoot false gives the layout
            // its parameters without adding it there.
            View apps = inflater.inflate(R.layout.edit_recipe_applications, container, false);
            EditText input = apps.findViewById(R.id.input);
            // Only an existing application is prefilled, so the user edits it rather than retyping
            // it.
            if (currentApplication != null) {
                input.setText(currentApplication);
            }
            builder.a.s = apps;
            /*
             * SET UP THE DIALOG OPTIONS BUTTONS
             */
            String saveText = me.o().getString(R.string.save);
            // The save listener gets this same EditText and reads its text when the button is
            // pressed.
            DialogInterface.OnClickListener saveListener = new RecipeEditDialogListener(me, input);
            builder.h(saveText, saveListener);
            CancelDialogListenerRe cancelListener = new CancelDialogListenerRe();
            builder.e(android.R.string.cancel, cancelListener);
        }
        builder.k();
        // Returning true consumes the long press, so no click follows.
        return true;
    }

}
