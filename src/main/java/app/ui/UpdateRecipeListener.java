package app.ui;

import android.content.DialogInterface;

import app.data.LocalDatabase;
import garvaria.science.plantsresearch.R;

/**
 * Save button: writes the chosen category to the recipe with today's date, then refreshes, shows a
 * snackbar, and vibrates.
 */
public final class UpdateRecipeListener implements DialogInterface.OnClickListener {
    public final RecipeFragment owner;

    public UpdateRecipeListener(RecipeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LocalDatabase localDatabase = owner.recipeStore;
        long recipeId = owner.recipeId;
        // typeCode starts at the recipe's current category when the category dialog opens.
        localDatabase.setRecipeCategory(owner.typeCode, recipeId, owner.todayDate());
        owner.recipeViewModel.refresh();
        owner.showSnackbar(owner.p(R.string.recipe_updated), "long");
        owner.vibrateLong();
    }
}
