/*
 * Save button listener for the recipe preparation editor. After dismissing the dialog, it writes
 * the EditText text as the recipe's preparation, dated today. It then asks the view model to
 * reload, rebinds the views, shows a long snackbar and gives a long vibration.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

public final class UpdateRecipeDialogListener implements DialogInterface.OnClickListener {

    public final OneRecipeFragment fragment;
    public final EditText input;

    public UpdateRecipeDialogListener(OneRecipeFragment oneRecipeFragment, EditText et) {

        this.fragment = oneRecipeFragment;
        this.input = et;

    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        dialog.dismiss();
        /* UPDATE THE RECIPE PREPARATION */
        String updatedPreparation = this.input.getText().toString();
        OneRecipeFragment me = this.fragment;

        // The text is saved as typed, whether empty or not, under the fragment's recipeId.
        me.recipeStore.setRecipePreparation(me.recipeId, updatedPreparation, me.todayDate());

        /*
         * TRIGGER FUTURE UPDATE IN LIVEDATA OBJECT
         */
        me.recipeViewModel.loadRecipe();
        /*
         * BIND RECIPE TO VIEWS
         */
        me.updateViews();
        /*
         * ALERT USER
         */
        me.showSnackbar(me.getString(R.string.recipe_updated), "long");
        /*
         * HAPTIC FEEDBACK FOR SUCCESS
         */
        me.vibrateLong();
    }
}
