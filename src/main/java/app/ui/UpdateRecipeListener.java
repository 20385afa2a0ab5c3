/*
 * Save handler for the category dialog that writes the fragment's typeCode as the recipe's
 * category with today's date. It then reloads the recipe, shows an update snackbar and vibrates,
 * so typeCode must already hold the chosen category when Save is pressed.
 */
package app.ui;

import android.content.DialogInterface;

import app.data.LocalDatabase;
import garvaria.science.plantsresearch.R;

public final class UpdateRecipeListener implements DialogInterface.OnClickListener {
    public final OneRecipeFragment owner;

    public UpdateRecipeListener(OneRecipeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LocalDatabase localDatabase = owner.recipeStore;
        long recipeId = owner.recipeId;
        localDatabase.setRecipeCategory(owner.typeCode, recipeId, owner.todayDate());
        owner.recipeViewModel.loadRecipe();
        owner.showSnackbar(owner.getString(R.string.recipe_updated), "long");
        owner.vibrateLong();
    }
}
