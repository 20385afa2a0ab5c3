package app.tasks;

import app.ui.ListUpdateTask;
import app.ui.RecipesFragment;

/**
 * Background step of the recipe wizard. Case 5 stores the preparation typed for the new recipe,
 * then shows the "recipe updated" message on the UI thread.
 */
public final class ItemTaskRunnable implements Runnable {
    public final int task;
    public final RecipesFragment fragment;

    public ItemTaskRunnable(int task, RecipesFragment fragment) {
        this.task = task;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (task) {
            case 5:
                fragment.dataSource.setRecipePreparation(fragment.draftId, fragment.recipePreparation, fragment.getCurrentDate());
                if (fragment.transitionActivity.get() != null) {
                    fragment.transitionActivity.get().runOnUiThread(new ListUpdateTask(5, fragment));
                }
                break;
        }
    }
}
