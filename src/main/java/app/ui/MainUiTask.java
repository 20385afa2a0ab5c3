/*
 * Runnable that dispatches on an action code to one of several UI steps, casting target to the
 * type that code expects. Code 0 opens an ingredients loader, 1 reports a MainActivity data
 * refresh and starts a follow-up, and 2 opens the recipe-papers screen. Code 3 reports a paper
 * search, and any other code records a recipe's creator and posts TaskRunnable 4 to the UI thread.
 * The caller must pair the code with the right target type, or the cast throws ClassCastException.
 */
package app.ui;

import android.view.View;

import java.util.ArrayList;

import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.ui.MainActivity;

public final class MainUiTask implements Runnable {
    /**
     * Its runtime type must match action: IngredientsFragment for 0, MainActivity for 1,
     * OneRecipeFragment for 2, PapersFragment for 3, and RecipesFragment for any other code.
     */
    public final Object target;
    public final int action;

    public MainUiTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                IngredientsFragment fragment = (IngredientsFragment) target;
                fragment.loader.open();
                break;
            }
            case 1: {
                MainActivity activity = (MainActivity) target;
                // firstRun only suppresses the messages. The finished text and the follow-up thread still
                // run.
                if (!activity.firstRun) {
                    // In a papers-only update, counts above 1 use the plural string, and anything
                    // else, including 0 and negatives, uses the singular one. A count of 0 also
                    // triggers the failure message below.
                    if (activity.papersChanged && !activity.plantsChanged) {
                        if (activity.newPaperCount > 1) {
                            activity.showSnackbar(
                                    activity.newPaperCount + activity.getResources().
                                            getString(R.string.snackbar_block_new_articles_plural),
                                    "long");
                        } else {
                            activity.showSnackbar(
                                    activity.newPaperCount + activity.getResources().
                                            getString(R.string.snackbar_block_new_article_singular),
                                    "long");
                        }
                    }
                    // When both changed, the four branches cover only counts of 1 or more on each
                    // side. For example, 3 papers and 1 genus give "3" + plural-and text + "1" +
                    // genus text. If either count is 0 or less, no combined message appears, and
                    // the matching failure message below may show.
                    if (activity.papersChanged && activity.plantsChanged) {

                        if (activity.newPaperCount > 1 && activity.newGeneraCount > 1) {
                            activity.showSnackbar(
                                    activity.newPaperCount + activity.getResources().
                                            getString(R.string.snackbar_block_new_articles_plural_and)
                                            + activity.newGeneraCount +
                                            activity.getResources().
                                                    getString(R.string.snackbar_block_new_genera),
                                    "long");
                        } else if (activity.newPaperCount > 1 && activity.newGeneraCount == 1) {
                            activity.showSnackbar(
                                    activity.newPaperCount + activity.getResources().
                                            getString(R.string.snackbar_block_new_articles_plural_and)
                                            + activity.newGeneraCount +
                                            activity.getResources().
                                                    getString(R.string.snackbar_block_new_genus),
                                    "long");
                        } else if (activity.newPaperCount == 1 && activity.newGeneraCount == 1) {
                            activity.showSnackbar(
                                    activity.newPaperCount + activity.getResources().
                                            getString(R.string.snackbar_block_new_article_singular_and)
                                            + activity.newGeneraCount +
                                            activity.getResources().
                                                    getString(R.string.snackbar_block_new_genus),
                                    "long");
                        } else if (activity.newPaperCount == 1 && activity.newGeneraCount > 1) {
                            activity.showSnackbar(
                                    activity.newPaperCount + activity.getResources().
                                            getString(R.string.snackbar_block_new_article_singular_and)
                                            + activity.newGeneraCount +
                                            activity.getResources().
                                                    getString(R.string.snackbar_block_new_genera),
                                    "long");
                        }
                    }
                    // In a plants-only update, a count of 0 or less skips both branches here.
                    if (!activity.papersChanged && activity.plantsChanged) {
                        if (activity.newGeneraCount > 1) {
                            activity.showSnackbar(
                                    activity.newGeneraCount + activity.getResources().
                                            getString(R.string.snackbar_block_new_genera),
                                    "long");
                        } else if (activity.newGeneraCount == 1) {
                            activity.showSnackbar(
                                    activity.newGeneraCount + activity.getResources().
                                            getString(R.string.snackbar_block_new_genus),
                                    "long");
                        }
                    }
                    // These two checks run independently of the branches above, so one refresh can
                    // request more than one snackbar. With both flags set and both counts 0, both
                    // failure messages are requested.
                    if (activity.papersChanged && activity.newPaperCount < 1) {
                        activity.showSnackbar(
                                activity.getResources().getString(
                                        R.string.papers_update_failed), "long");
                    }
                    if (activity.plantsChanged && activity.newGeneraCount < 1) {
                        activity.showSnackbar(
                                activity.getResources().getString(
                                        R.string.plants_update_failed), "long");
                    }
                }
                // This runs synchronously on the current thread before the follow-up thread is
                // chosen.
                new SwitchTaskRunnable2(1, activity).run();
                Thread thread;
                // Non-premium users always get DeferredTask, while premium users get
                // MainActivityTask only while showAds is set.
                if (activity.isPremium) {
                    // A premium user with ads off gets no follow-up: break leaves the switch and no thread starts.
                    if (!activity.showAds) {
                        break;
                    }
                    thread = new Thread(new MainActivityTask(activity, 1));
                } else {
                    thread = new Thread(new DeferredTask(1, activity));
                }
                thread.start();
                break;
            }
            case 2: {
                OneRecipeFragment fragment = (OneRecipeFragment) target;
                // The arguments go on before openFragment hands the fragment over, since Android
                // rejects setArguments once a fragment's state has been saved.
                fragment.selectionState.setArguments(fragment.pendingArgs);
                fragment.openFragment(
                        fragment.selectionState,
                        "RecipePapersFragment",
                        "RECIPE_PAPERS_TRANSACTION");
                break;
            }
            case 3: {
                PapersFragment fragment = (PapersFragment) target;
                ArrayList<Integer> ids = fragment.selectedPaperIds;
                if (!ids.isEmpty()) {
                    // Fewer than two ids use the singular string. For example, 1 gives "1 " +
                    // article_found, and 5 gives "5 " + articles_found.
                    if (ids.size() < 2) {
                        fragment.showSnackbar(ids.size() + " " +
                                fragment.getString(R.string.article_found), "short");
                    } else {
                        fragment.showSnackbar(ids.size() + " " +
                                fragment.getString(R.string.articles_found), "short");
                    }
                    // A new PlantListObserver2 is registered on every non-empty result. It is tied
                    // to the view lifecycle, so LiveData drops it when the view is destroyed.
                    fragment.papersViewModel.getListPapers().observe(fragment.getViewLifecycleOwner(),
                            new PlantListObserver2(fragment));
                    fragment.refreshItem.setVisible(true);
                } else {
                    fragment.refreshItem.setVisible(false);
                    fragment.showSnackbar(fragment.getString(R.string.no_matches_found), "short");
                }
                // This line is reached on both paths, so the spinner is hidden whether or not
                // anything matched.
                fragment.spinner.setVisibility(View.INVISIBLE);
                break;
            }
            default: {
                RecipesFragment fragment = (RecipesFragment) target;
                // The creator record is written first, and then the follow-up runs on the UI
                // thread. If transitionActivity has been cleared, the write still happens but no
                // follow-up runs.
                fragment.dataSource.setRecipeCreator(
                        fragment.draftId, fragment.recipeAuthor,
                        fragment.getCurrentDate());
                if (fragment.transitionActivity.get() != null) {
                    fragment.transitionActivity.get().runOnUiThread(
                            new TaskRunnable(
                                    4,
                                    fragment));
                }
                break;
            }
        }
    }
}
