/*
 * LiveData observer for the recipes screen. Each delivered list becomes a reversed copy on the
 * fragment, that copy fills the adapter's own list, and the progress bar is hidden at the end.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.lifecycle.Observer;

import app.adapters.RecipeListAdapter;
import garvaria.science.plantsresearch.Recipe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ReversedListObserver2 implements Observer {
    private final RecipesFragment fragment;

    ReversedListObserver2(RecipesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object obj) {
        List<Recipe> newRecipes = (List<Recipe>) obj;

        if (fragment.recipes == null)
            fragment.recipes = newRecipes;

        // A copy is reversed, so a list delivered again to a later observer keeps its order.
        fragment.recipes = new ArrayList<>(newRecipes);
        boolean wasEmpty = newRecipes.isEmpty();
        // newest recipes first
        Collections.reverse(fragment.recipes);

        // isCreated is reset here, so a non-empty list adds the ChildAnimationPreDrawListener only
        // once after creation. An empty list adds another listener on every delivery.
        if (wasEmpty || fragment.isCreated) {
            fragment.isCreated = false;
            ViewTreeObserver vto = fragment.recipeList.getViewTreeObserver();
            vto.addOnPreDrawListener(new ChildAnimationPreDrawListener(fragment));
        }

        RecipeListAdapter adapter = fragment.recipesAdapter;
        List<Recipe> updatedList = fragment.recipes;

        // Clearing and refilling keeps the adapter's own list object rather than handing it the
        // fragment's list.
        adapter.recipes.clear();
        adapter.recipes.addAll(updatedList);
        adapter.notifyDataSetChanged();

        fragment.progressBar.setVisibility(View.INVISIBLE);
    }
}
