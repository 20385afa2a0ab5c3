package app.ui;

import garvaria.science.plantsresearch.ui.MainActivity;

/**
 * Posted by MainActivityTask once the plants list shows: starts the favorites count check.
 */
public final class DelayedActivityTask implements Runnable {
    public final int task;
    public final MainActivity activity;

    public DelayedActivityTask(int task, MainActivity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs on the main thread, whose Looper scheduleFavoritesFix needs for its Handler.
        activity.scheduleFavoritesFix();
    }
}
