package app.ui;

import android.view.View;

/**
 * Posted to the recipes screen's background thread, so it runs after every save posted before it.
 * Case 5 then hides the progress bar on the UI thread.
 */
public final class ProgressTask implements Runnable {
    public final int task;
    public final RecipesFragment fragment;

    public ProgressTask(int task, RecipesFragment fragment) {
        this.task = task;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (task) {
            case 5:
                if (fragment.transitionActivity.get() != null) {
                    fragment.transitionActivity.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
                break;
        }
    }
}
