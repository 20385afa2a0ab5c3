/*
 * Positive-button handler for a text dialog. It saves the entered text as the recipe's description
 * with today's date, reloads the recipe, redraws the views and confirms with a snackbar and a
 * vibration.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

public final class RecipeNameDialogListener implements DialogInterface.OnClickListener {
    public final OneRecipeFragment fragment;
    public final EditText input;

    public RecipeNameDialogListener(OneRecipeFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The text is stored as typed, including an empty string.
        String newName = this.input.getText().toString();
        OneRecipeFragment fragment = this.fragment;
        fragment.recipeStore.setRecipeDescription(fragment.recipeId, newName, fragment.todayDate());
        // loadRecipe asks the view model for fresh data, and updateViews then redraws from the
        // fragment's current fields.
        fragment.recipeViewModel.loadRecipe();
        fragment.updateViews();
        fragment.showSnackbar(fragment.getString(R.string.recipe_updated), "long");
        fragment.vibrateLong();
    }
}
