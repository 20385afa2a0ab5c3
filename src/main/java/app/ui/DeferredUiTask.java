/*
 * Runnable that finishes one of four follow-up jobs chosen by taskType, casting target to the
 * fragment that job needs. One job swaps in a paper list fragment and hides the progress bar.
 * Another filters papers by words and posts a ListUpdateTask to the UI thread. A third reports a
 * deleted recipe, closes its store and pops back, and the last reloads recipes after a deletion.
 * Only the filter job switches threads itself; the others touch views directly, so they must run
 * on the main thread.
 */
package app.ui;

import android.os.Vibrator;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.R;

public final class DeferredUiTask implements Runnable {
    /**
     * Picks the branch in run(); any value other than 0, 1 or 2 falls to the RecipesFragment
     * branch.
     */
    public final int taskType;
    public final Fragment target;

    public DeferredUiTask(int taskType, Fragment target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public void run() {
        // Case 0 needs an IngredientsFragment, case 1 a OneListFragment, case 2 a OneRecipeFragment,
        // and any other value a RecipesFragment.
        switch (taskType) {
            case 0:
                IngredientsFragment ingredientsFragment = (IngredientsFragment) target;
                ingredientsFragment.replaceFragment(ingredientsFragment.recipeCache, "CustomListPapersFragment", "PLANT_PAPERS_TRANSACTION");
                ingredientsFragment.progressBar.setVisibility(View.INVISIBLE);
                break;
            case 1:
                // Collect ids of papers whose title, review or authors contain one of the filter words
                OneListFragment listFragment = (OneListFragment) target;
                // The id list is rebuilt on each run, so ids from an earlier filter do not linger.
                listFragment.selectedIds.clear();
                // Filter words are split on single spaces: "aloe vera" gives "aloe" and "vera".
                String[] filterParts = listFragment.filterText.split(" ");

                for (Paper paper : listFragment.journals) {
                    String[] titleWords = paper.getPaperTitle().split(" ");
                    for (int i = 0; i < filterParts.length; i++) {
                        for (int j = 0; j < titleWords.length; j++) {
                            // Matching is whole-word and case-insensitive: "Aloe" matches the
                            // title word "aloe" but not "aloes".
                            if (filterParts[i].trim().equalsIgnoreCase(titleWords[j].trim())) {
                                long paperId = paper.getId();
                                // The contains check keeps each paper id at most once, even when
                                // several words match.
                                if (!listFragment.selectedIds.contains(paperId)) {
                                    listFragment.selectedIds.add(paperId);
                                }
                            }
                        }
                    }

                    // Reviewer comments are compared the same way with the loops swapped, which
                    // does not change which ids are found.
                    String[] reviewWords = paper.getReviewerComments().split(" ");
                    for (int i = 0; i < reviewWords.length; i++) {
                        for (int j = 0; j < filterParts.length; j++) {
                            if (filterParts[j].trim().equalsIgnoreCase(reviewWords[i].trim())) {
                                long paperId = paper.getId();
                                if (!listFragment.selectedIds.contains(paperId)) {
                                    listFragment.selectedIds.add(paperId);
                                }
                            }
                        }
                    }

                    if (paper.getPaperAuthors() != null) {
                        // Authors are split on semicolons, and filter words never contain spaces,
                        // so only single-word author entries can match: "smith" matches "Smith" in
                        // "Smith; Jones" but never "John Smith".
                        String[] authorWords = paper.getPaperAuthors().split(";");
                        for (int i = 0; i < authorWords.length; i++) {
                            for (int j = 0; j < filterParts.length; j++) {
                                if (filterParts[j].trim().equalsIgnoreCase(authorWords[i].trim())) {
                                    long paperId = paper.getId();
                                    if (!listFragment.selectedIds.contains(paperId)) {
                                        listFragment.selectedIds.add(paperId);
                                    }
                                }
                            }
                        }
                    }
                }

                // If the activity reference yields null, the ids stay collected but no
                // ListUpdateTask is posted.
                if (listFragment.activityRef.get() != null) {
                    listFragment.activityRef.get().runOnUiThread(new ListUpdateTask(0, listFragment));
                }
                break;
            case 2:
                OneRecipeFragment recipeFragment = (OneRecipeFragment) target;
                // Vibrates for 200 ms only when the fragment's setting allows it.
                if (recipeFragment.vibrationEnabled) {
                    ((Vibrator) recipeFragment.getActivity().getSystemService("vibrator")).vibrate(200L);
                }
                recipeFragment.showSnackbar(recipeFragment.getString(R.string.recipe_deleted), "long");
                recipeFragment.loadingBar.setVisibility(View.INVISIBLE);
                // The store is closed before popping the back stack, which removes this fragment
                // from view.
                recipeFragment.recipeStore.close();
                recipeFragment.requireActivity().getSupportFragmentManager().popBackStack();
                break;
            default:
                RecipesFragment recipesFragment = (RecipesFragment) target;
                // Reloads recipes before the snackbar, so the list reflects the deletion.
                recipesFragment.recipeViewModel.loadRecipes();
                recipesFragment.showSnackbar(recipesFragment.getString(R.string.recipe_deleted), "short");
                recipesFragment.progressBar.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
