/*
 * Runnable that carries an action code and a fragment and performs the step that follows a load
 * for that fragment type. Code 0 finishes an IngredientsFragment load, 1 vibrates a
 * OnePaperFragment, and 2 counts a OneRecipeFragment's warnings and hands off to its UI thread.
 * Code 3 swaps a PapersFragment to its custom-list fragment. Any other code hands a
 * RecipesFragment's name and ID lists to its RecipeViewModel and starts observing the results. The
 * fragment must match its code's type, or the cast throws ClassCastException.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import app.papers.RecipeViewModel;

public final class PostLayoutTask implements Runnable {
    public final int action;
    public final Fragment target;

    public PostLayoutTask(int action, Fragment target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        int action = this.action;
        Fragment target = this.target;
        switch(action) {
            case 0: {
                IngredientsFragment ingredientsFragment = (IngredientsFragment)target;
                ingredientsFragment.progressBar.setVisibility(View.INVISIBLE);
                // The add button appears once loading ends.
                ingredientsFragment.addFab.setVisibility(View.VISIBLE);
                // InstructionRunnable is scheduled only in instructionMode 1 and when getView() is
                // non-null. It runs 400 ms later on the current thread's looper.
                if(ingredientsFragment.instructionMode == 1 && ingredientsFragment.getView() != null) {
                    ingredientsFragment.progressBar.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new FragmentRunnable(ingredientsFragment), 400);
                }

                return;
            }
            // Code 1 only triggers the fragment's long vibration.
            case 1:
                ((OnePaperFragment)target).vibrateLong();
                return;
            case 2: {
                OneRecipeFragment recipeFragment = (OneRecipeFragment)target;
                // linkCount is set before ListUpdateTask 2 is scheduled.
                recipeFragment.linkCount = recipeFragment.warningItems.size();
                // With no activity the count is kept, but ListUpdateTask is skipped.
                if(recipeFragment.activityRef.get() == null) {
                    return;
                }

                recipeFragment.activityRef.get().runOnUiThread(new ListUpdateTask(2, recipeFragment));
                return;
            }
            case 3: {
                PapersFragment papersFragment = (PapersFragment)target;
                // Shows fragmentInstance under the custom-list tag and transaction name, then
                // hides the spinner.
                papersFragment.replaceFragment(papersFragment.fragmentInstance, "CustomListPapersFragment", "CUSTOM_LIST_PAPERS_TRANSACTION");
                papersFragment.spinner.setVisibility(View.INVISIBLE);
                return;
            }
            default: {
                RecipesFragment recipesFragment = (RecipesFragment)target;
                RecipeViewModel viewModel = recipesFragment.recipeViewModel;
                List ingredients = recipesFragment.existingNames;
                ArrayList existingIds = recipesFragment.existingIds;
                // The view model must hold both lists before loading, since filterPrpRecipes reads
                // its own field.
                viewModel.recipeIds = ingredients;
                viewModel.prpRecipeIds = existingIds;
                // recipesLiveData is created lazily, once. Later runs reuse it.
                if(viewModel.recipesLiveData == null) {
                    viewModel.recipesLiveData = new MutableLiveData<>();
                    // On first creation ingredients is reread from the view model, which now holds
                    // the same list just assigned.
                    ingredients = viewModel.recipeIds;
                }

                // filterRecipes takes the name list and filterPrpRecipes the ID list.
                viewModel.filterRecipes(ingredients);
                viewModel.filterPrpRecipes(viewModel.prpRecipeIds);
                // A new observer tied to getViewLifecycleOwner() is added each time this branch runs.
                viewModel.recipesLiveData.observe(recipesFragment.getViewLifecycleOwner(), new ReversedListObserver2(recipesFragment));
                // Progress is hidden once the observer is attached.
                recipesFragment.progressBar.setVisibility(View.INVISIBLE);
                return;
            }
        }
    }
}
