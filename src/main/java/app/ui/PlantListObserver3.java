/*
 * Takes each emitted recipe list, reverses it in place, adds a one-shot entry animation listener
 * when needed, and then copies the list into the RecipeListAdapter's own list before refreshing
 * the adapter.
 */
package app.ui;

import androidx.lifecycle.Observer;

import app.adapters.RecipeListAdapter;
import garvaria.science.plantsresearch.Recipe;
import java.util.Collections;
import java.util.List;

public final class PlantListObserver3 implements Observer<List<Recipe>> {
    public final RecipesFragment fragment;
    public PlantListObserver3(RecipesFragment recipesFragment) { fragment = recipesFragment; }

    @Override
    public final void onChanged(List<Recipe> newRecipes) {
        if (fragment.recipes == null) {
            fragment.recipes = newRecipes;
        }
        fragment.recipes = newRecipes;
        // Emptiness is read before the reverse. The animation listener is added when the list is
        // empty or on the first emission after creation, and isCreated is cleared so later
        // non-empty updates skip it.
        boolean wasEmpty = fragment.recipes.isEmpty();
        // Reverses the list object the observer received, not a copy.
        Collections.reverse(fragment.recipes);
        if (wasEmpty || fragment.isCreated) {
            fragment.isCreated = false;
            fragment.recipeList.getViewTreeObserver().addOnPreDrawListener(new ChildAnimationPreDrawListener(fragment));
        }
        RecipeListAdapter adapter = fragment.recipesAdapter;
        List<Recipe> updated = fragment.recipes;
        List<Recipe> current = adapter.recipes;
        // Clears and refills the adapter's list rather than replacing it, so the adapter keeps its
        // own list object.
        current.clear();
        current.addAll(updated);
        adapter.notifyDataSetChanged();
    }
}
