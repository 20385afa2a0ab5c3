/*
 * Runnable that calls the activity's clearPremium with the stored index plus one, so a stored
 * index of 0 passes 1.
 */
package app.ui;

import garvaria.science.plantsresearch.ui.MainActivity;

public final class DelayedActivityIndexRunnable implements Runnable {
    public final MainActivity activity;
    public final int index;

    public DelayedActivityIndexRunnable(MainActivity mainActivity, int index) {
        this.activity = mainActivity;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = MainActivity.DEFAULT_VALUE;
        this.activity.clearPremium(this.index + 1);
    }
}
