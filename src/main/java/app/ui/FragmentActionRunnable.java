/*
 * Carries out one of five steps on a fragment, chosen by actionId, and casts the fragment to the
 * type that step needs. Action 0 fills IngredientsFragment's argumentsBundle with the pending
 * ingredient, the recipe and the selected plant, sets it on ingredientCache, then posts a
 * DispatchRunnable to the UI thread. Action 1 vibrates for OnePaperFragment, and action 2
 * refreshes OneRecipeFragment. Action 3 swaps in PapersFragment's fragmentInstance and hides its
 * spinner. Any other id reports a RecipesFragment update.
 */
package app.ui;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import garvaria.science.plantsresearch.R;

public final class FragmentActionRunnable implements Runnable {

    public final androidx.fragment.app.Fragment fragment;
    public final int actionId;


    public FragmentActionRunnable(int actionId, androidx.fragment.app.Fragment fragment) {
        this.actionId = actionId;
        this.fragment = fragment;
    }


    @Override
    public void run() {

        // The id and fragment must match, or the cast throws ClassCastException.
        switch(actionId) {

            case 0 : {

                IngredientsFragment ingredientsFragment = (IngredientsFragment) fragment;

                // The keys mark a papers request with code 1 in non-editor mode, and they tie the
                // pending ingredient to the current recipe and the selected plant.
                ingredientsFragment.argumentsBundle.putBoolean("papers_frag_started_for_result", true);
                ingredientsFragment.argumentsBundle.putLong("outgoing_ingredient_ID", ingredientsFragment.pendingTypeId);
                ingredientsFragment.argumentsBundle.putLong("recipe_ID", ingredientsFragment.recipeId);
                ingredientsFragment.argumentsBundle.putLong("plant_ID", ingredientsFragment.selectedCustomListId);
                ingredientsFragment.argumentsBundle.putString("plant_name", ingredientsFragment.selectedCustomListName);
                ingredientsFragment.argumentsBundle.putInt("papers_request_code", 1);
                ingredientsFragment.argumentsBundle.putBoolean("ingredient_links_editor_mode", false);
                // setArguments runs only after every key is written, so the bundle it receives is
                // complete.
                ingredientsFragment.ingredientCache.setArguments(ingredientsFragment.argumentsBundle);

                // If the activity reference is gone, no DispatchRunnable is posted.
                if (ingredientsFragment.activityRef.get() != null) {
                    ingredientsFragment.activityRef.get().runOnUiThread(
                            new DispatchRunnable(0,
                                    ingredientsFragment));
                }
                break;
            }

            case 1 : {

                OnePaperFragment onePaperFragment = (OnePaperFragment) fragment;

                if ((onePaperFragment.isVibrationOn)) {
                    Vibrator v = (Vibrator) onePaperFragment.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    // A single 200 ms buzz, given only when the fragment's isVibrationOn flag is
                    // set.
                    v.vibrate(200);
                }
                break;
            }

            case 2 : {

                OneRecipeFragment oneRecipeFragment = (OneRecipeFragment) fragment;
                oneRecipeFragment.updateViews();
                break;
            }

            case 3 : {

                PapersFragment papersFragment = (PapersFragment) fragment;
                papersFragment.replaceFragment(papersFragment.fragmentInstance, "AllPapersFragment", "ALL_PAPERS_TRANSACTION");
                papersFragment.spinner.setVisibility(View.INVISIBLE);
                break;
            }

            // Ids outside 0 to 3 fall through to case 4; for example, actionId 9 shows the
            // recipe-updated snackbar.
            default:
            case 4 : {
                RecipesFragment recipesFragment = (RecipesFragment) fragment;

                recipesFragment.showSnackbar(recipesFragment.getString(R.string.recipe_updated), "long");

                recipesFragment.progressBar.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
}
