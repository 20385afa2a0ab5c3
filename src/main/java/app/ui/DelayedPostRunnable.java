/*
 * Waits until a OneRecipeFragment has its description, ingredients summary, preparation and
 * applications note, then hands work to that fragment's background handler.
 */
package app.ui;

import android.os.Handler;

public final class DelayedPostRunnable implements Runnable {
    public final OneRecipeFragment fragment;

    public DelayedPostRunnable(OneRecipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        OneRecipeFragment fragment = this.fragment;
        // If any of the four is null, a fresh copy tries again in 100 ms, with no limit on
        // retries.
        if (fragment.description == null || fragment.ingredientsSummary == null
                || fragment.preparation == null || fragment.applicationsNote == null) {
            // new Handler() binds to the calling thread's looper, so the retry runs on the same
            // thread.
            new Handler().postDelayed(new DelayedPostRunnable(fragment), 100L);
        } else {
            fragment.backgroundHandler.post(new DeferredTask2(2, this));
        }
    }
}
