package tasks;

import android.view.View;

import app.ui.RecipesFragment;
import garvaria.science.plantsresearch.R;

/**
 * Runs one UI step picked by task. Case 6 follows the save of a new recipe's title: it tells the
 * user, hides the progress bar and opens the next step of the wizard, the author.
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
            case 6: {
                RecipesFragment fragment = (RecipesFragment) target;
                fragment.showSnackbar(fragment.getString(R.string.recipe_updated), "long");
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.showAuthorDialog();
                break;
            }
        }
    }
}
