/*
 * Recipe list callback that copies the chosen recipe, its id and its recipe type onto the owner,
 * then posts deferred action code 4 to the owner's background handler.
 */
package app.ui;

import app.adapters.RecipeListAdapter;
import garvaria.science.plantsresearch.Recipe;

/** Handles selection of a recipe in the list */
public final class ItemSelectedCallback implements RecipeListAdapter.RecipeListener<Recipe> {

    public final RecipesFragment owner;

    public ItemSelectedCallback(RecipesFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(int i) {
        // i indexes owner.recipes, so it must be a valid position in that list.
        Recipe unselectedRecipe = owner.recipes.get(i);
        owner.selectedRecipe = unselectedRecipe;
        owner.ingredientId = unselectedRecipe.getId();
        owner.paperFilter = unselectedRecipe.getRecipeType();
        // The fields are set before posting, so the posted task reads the new selection when it
        // runs.
        owner.backgroundHandler.post(new DeferredAction(4, owner));
    }
}
