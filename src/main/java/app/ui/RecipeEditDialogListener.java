/*
 * Positive-button handler for a recipe edit dialog. It dismisses the dialog and stores the raw
 * input text as the recipe's applications for the fragment's recipeId with today's date. It then
 * reloads the recipe, refreshes the views, shows a long recipe-updated snackbar and vibrates.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

public final class RecipeEditDialogListener implements DialogInterface.OnClickListener {
    public final OneRecipeFragment owner;
    public final EditText input;

    public RecipeEditDialogListener(OneRecipeFragment recipeFragment, EditText editText) {
        this.owner = recipeFragment;
        this.input = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Empty input is saved as is; no placeholder is substituted here.
        String text = this.input.getText().toString();
        OneRecipeFragment recipeFragment = this.owner;
        recipeFragment.recipeStore.setRecipeApplications(recipeFragment.recipeId, text, recipeFragment.todayDate());
        this.owner.recipeViewModel.loadRecipe();
        this.owner.updateViews();
        OneRecipeFragment recipeFragment2 = this.owner;
        recipeFragment2.showSnackbar(recipeFragment2.getString(R.string.recipe_updated), "long");
        this.owner.vibrateLong();
    }
}
