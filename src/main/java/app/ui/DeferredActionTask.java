/*
 * Runs one of several fragment updates chosen by type and reads or writes only public fields of
 * target. Type 0 finishes an ingredients refresh, and type 1 shows or adds the papers fragment.
 * Types 2 and 3 fill an argument bundle and pass the next step to a task run on the UI thread.
 * Type 4, and any other value, sorts link recipe IDs into two lists and then posts a layout task.
 * Each type requires target to be the fragment class cast in its case, otherwise run() throws
 * ClassCastException.
 */
package app.ui;

import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import garvaria.science.plantsresearch.IngredientPaperLink;
import garvaria.science.plantsresearch.R;

/**
 * Runnable that performs one of several deferred actions on a fragment, chosen by type.
 */
public class DeferredActionTask implements Runnable {
    /**
     * Selects the switch case in run(); values outside 0 to 3 take the last case.
     */
    public final int type;
    /**
     * The fragment that each case casts and updates; its class must match type.
     */
    public final Fragment target;

    public DeferredActionTask(int type, Fragment target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                IngredientsFragment ingredientsFragment = (IngredientsFragment) target;
                // Shows the snackbar before hiding the progress bar; both touch views, so this
                // case expects to run on the UI thread.
                ingredientsFragment.showUpdatedSnackbar();
                ingredientsFragment.progressBar.setVisibility (View.INVISIBLE);
                break;
            case 1:
                OneIngredientFragment oneIngredientFragment = (OneIngredientFragment) target;
                oneIngredientFragment.papersProgressBar.setVisibility (View.INVISIBLE);
                PapersFragment papersFragment = oneIngredientFragment.helper;
                // Skips all fragment transactions while the activity is finishing, leaving only
                // the progress bar hidden.
                if (!oneIngredientFragment.requireActivity().isFinishing()) {
                    oneIngredientFragment.fragmentManager = oneIngredientFragment.requireActivity().getSupportFragmentManager();
                    oneIngredientFragment.fragmentManager = oneIngredientFragment.requireActivity().getSupportFragmentManager();
                    Fragment existingFragment = oneIngredientFragment.fragmentManager.findFragmentByTag("IngredientPapersFragment");
                    // Counts as present only when a fragment with this tag exists and is visible;
                    // a hidden or detached one takes the add path instead.
                    boolean inStack = existingFragment != null && existingFragment.isVisible();
                    if (inStack) {
                        // Reuse the fragment that is already there.
                        Fragment replacementFragment = oneIngredientFragment.fragmentManager.findFragmentByTag("IngredientPapersFragment");
                        if (replacementFragment != null) {
                            FragmentManager fm = oneIngredientFragment.fragmentManager;
                            oneIngredientFragment.fragmentTransaction = fm.beginTransaction();
                            oneIngredientFragment.fragmentTransaction.show(replacementFragment);
                            // commitAllowingStateLoss does not throw if the activity has already
                            // saved its state, but this transaction may then be lost on restore.
                            oneIngredientFragment.fragmentTransaction.commitAllowingStateLoss();
                        }
                    } else {
                        // Add the papers fragment with slide animations.
                        FragmentManager fm2 = oneIngredientFragment.fragmentManager;
                        oneIngredientFragment.fragmentTransaction = fm2.beginTransaction();
                        oneIngredientFragment.fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,
                                R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                        // replace() removes whatever the container holds and puts helper there
                        // under the same tag that the visibility check looks up.
                        oneIngredientFragment.fragmentTransaction.replace(R.id.frame_fragment_container, papersFragment, "IngredientPapersFragment");
                        // Putting this on the back stack lets Back reverse the replace with the
                        // enter_from_left and exit_to_right animations.
                        oneIngredientFragment.fragmentTransaction.addToBackStack("ONE_INGREDIENT_TRANSACTION");
                        oneIngredientFragment.fragmentTransaction.commitAllowingStateLoss();
                    }
                }
                break;
            case 2:
                OneRecipeFragment oneRecipeFragment = (OneRecipeFragment) target;
                // recipe_ID and recipe_TYPE come from the fragment, while ingredient_ID -1 marks
                // the request as not tied to an ingredient.
                oneRecipeFragment.pendingArgs.putLong("recipe_ID", oneRecipeFragment.recipeId);
                oneRecipeFragment.pendingArgs.putInt("recipe_TYPE", oneRecipeFragment.recipeOrigin);
                oneRecipeFragment.pendingArgs.putLong("ingredient_ID", -1L);
                oneRecipeFragment.pendingArgs.putString("non_specific", oneRecipeFragment.getResources().getString(R.string.recipe_references));
                oneRecipeFragment.pendingArgs.putBoolean("recipe_links_editor_mode", true);
                oneRecipeFragment.pendingArgs.putInt("papers_request_code", 3);
                // The UI step runs only while activityRef still yields an activity; otherwise
                // pendingArgs stays filled and nothing is posted.
                if (oneRecipeFragment.activityRef.get() != null) {
                    oneRecipeFragment.activityRef.get().runOnUiThread(new MainUiTask(2,oneRecipeFragment));
                }
                break;
            case 3:
                PapersFragment fragment = (PapersFragment) target;
                fragment.pendingBundle.putBoolean("papers_frag_started_for_result", true);
                fragment.pendingBundle.putLong("outgoing_ingredient_ID", fragment.ingredientId);
                fragment.pendingBundle.putLong("recipe_ID", fragment.selectedRecipeId);
                fragment.pendingBundle.putLong("plant_ID", fragment.selectedPlantId);
                fragment.pendingBundle.putString("plant_name", fragment.currentPlantName);
                fragment.pendingBundle.putInt("papers_request_code", 1);
                fragment.pendingBundle.putBoolean("ingredient_links_editor_mode", false);
                // The bundle is attached to fragmentInstance here, before the UI-thread task runs,
                // so that task gets these arguments already set.
                fragment.fragmentInstance.setArguments(fragment.pendingBundle);
                if (fragment.activityRef.get() != null) {
                    fragment.activityRef.get().runOnUiThread(new DeferredAction2(3,fragment));
                }
                break;
            case 4:
            default:
                RecipesFragment recipesFragment = (RecipesFragment) target;
                Set<Long> forRecipeIds = new HashSet<>();
                Set<Long> forNonspecificIds = new HashSet<>();
                // Example: with recipesFragment.recipeId 9, the pairs (0, recipe 5 paper 9), (1,
                // recipe 5 paper 9) and (2, recipe 7 paper 9) give forRecipeIds {5} and
                // forNonspecificIds {7}.
                for (Pair<Integer,IngredientPaperLink> pair : recipesFragment.ingredientPairs) {
                    IngredientPaperLink link = pair.second;
                    long recipeId = link.getRecipeID();
                    long paperId = link.getPaperID();
                    // Link kinds 0 and 1 go to the recipe set and kind 2 to the non-specific set.
                    // Other kinds, and links belonging to other papers, are ignored. Both sets
                    // drop duplicate recipe IDs.
                    switch(pair.first) {
                        case 0:
                        case 1:
                            if (paperId ==recipesFragment.recipeId) forRecipeIds.add(recipeId);
                            break;
                        case 2:
                            if (paperId ==recipesFragment.recipeId) forNonspecificIds.add(recipeId);
                            break;
                    }
                    // Both lists are rebuilt from the whole sets on every pass, so after the loop
                    // they hold every match, in HashSet order. With an empty ingredientPairs they
                    // are not assigned at all.
                    recipesFragment.existingIds = new ArrayList<>(forRecipeIds);
                    recipesFragment.existingNames = new ArrayList<>(forNonspecificIds);
                }
                if (recipesFragment.transitionActivity.get() != null) {
                    // Posts the layout step to the UI thread only while transitionActivity still
                    // yields an activity.
                    recipesFragment.transitionActivity.get().runOnUiThread(new PostLayoutTask(4,recipesFragment));
                }
                break;
        }
    }
}
