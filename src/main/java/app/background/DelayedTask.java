package app.background;

import app.ui.DeferredActionTask;
import app.ui.FragmentActionRunnable2;
import app.ui.IngredientsFragment;
import app.ui.ListsFragment;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.ui.MainActivity;

/**
 * Runs one background step picked by task, then hands the follow-up to the UI thread. target must
 * be the type that the case casts to: 1 IngredientsFragment, 2 ListsFragment.
 */
public final class DelayedTask implements Runnable {
    public final int task;
    public final Object target;

    public DelayedTask(int task, Object target) {
        this.task = task;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (task) {
            case 1: {
                // Stores the concentration typed for the new ingredient.
                IngredientsFragment fragment = (IngredientsFragment) target;
                fragment.loader.setIngredientConcentration(fragment.selectedItemId, fragment.concentrationInput, fragment.currentDate());
                if (fragment.activityRef.get() != null) {
                    fragment.activityRef.get().runOnUiThread(new DeferredActionTask(0, fragment));
                }
                break;
            }
            case 2: {
                // Rebuilds the tag-based lists: every paper is linked again to the lists that its
                // tags name, which adds only the links that are missing.
                ListsFragment fragment = (ListsFragment) target;
                MainActivity activity = fragment.activityRef.get();
                if (activity != null) {
                    for (Paper paper : fragment.recentItems) {
                        activity.linkPaperTags(paper.getPrimaryTags(), paper.getId());
                    }
                    activity.runOnUiThread(new FragmentActionRunnable2(1, fragment));
                }
                break;
            }
        }
    }
}
