/*
 * Runs one of four follow-up steps on a fragment, chosen by actionId, which also decides the
 * fragment subclass it is cast to. Action 0 sets the ingredient type through IngredientsFragment's
 * loader and posts a CallbackRunnable to the UI thread. Action 1 refreshes OneRecipeFragment, and
 * action 2 hides the PapersFragment spinner. Any other id runs the RecipesFragment completion
 * step.
 */
package app.ui;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import garvaria.science.plantsresearch.R;

public final class DelayedFragmentTask implements Runnable {

    public final androidx.fragment.app.Fragment fragment;
    public final int actionId;


    public DelayedFragmentTask(int actionId, androidx.fragment.app.Fragment fragment) {
        this.actionId = actionId;
        this.fragment = fragment;
    }


    @Override
    public void run() {

        // The id and fragment must match; for example, actionId 2 with a RecipesFragment throws
        // ClassCastException.
        switch(actionId) {

            case 0 : {

                IngredientsFragment ingredientsFragment = (IngredientsFragment) fragment;

                ingredientsFragment.loader.
                        setIngredientType(ingredientsFragment.selectedTypeIndex,
                                ingredientsFragment.selectedItemId, ingredientsFragment.currentDate());

                // When activityRef.get() returns null, no callback is posted.
                if (ingredientsFragment.activityRef.get() != null) {
                    ingredientsFragment.activityRef.get().runOnUiThread(
                            new CallbackRunnable(0,
                                    ingredientsFragment));
                }
                break;
            }

            case 1 : {

                OneRecipeFragment oneRecipeFragment = (OneRecipeFragment) fragment;
                oneRecipeFragment.updateViews();
                break;
            }

            case 2 : {

                PapersFragment papersFragment = (PapersFragment) fragment;
                papersFragment.spinner.setVisibility(View.INVISIBLE);
                break;
            }

            // Unknown ids fall through to case 3, so actionId 7 is treated as the recipe
            // completion step.
            default:
            case 3 : {

                RecipesFragment recipesFragment = (RecipesFragment) fragment;

                recipesFragment.recipesAdapter.notifyItemChanged(0);
                recipesFragment.recipeViewModel.loadRecipes();

                recipesFragment.showSnackbar(recipesFragment.getString(R.string.finished_adding_recipe), "long");

                if (recipesFragment.vibrationsEnabled) {
                    Vibrator v = (Vibrator) recipesFragment.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    // The pattern starts at once, buzzes 100 ms, pauses 50 ms, then buzzes 100 ms
                    // again; repeat index -1 plays it only once.
                    v.vibrate(new long[]{0, 100, 50, 100}, -1);
                }

                recipesFragment.shouldShowIngredients = false;
                recipesFragment.progressBar.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
}
