package app.ui;

import garvaria.science.plantsresearch.ui.MainActivity;

/**
 * A Runnable that calls the activity's setPremium method with the next position (index + 1).
 */
public final class IndexedRefreshRunnable implements Runnable {
    public final MainActivity activity;
    public final int index;
    public final boolean animate;

    public IndexedRefreshRunnable(MainActivity activity, int index, boolean animate) {
        this.activity = activity;
        this.index = index;
        this.animate = animate;
    }

    @Override
    public void run() {
        int state = MainActivity.DEFAULT_VALUE;
        // Advances by one, e.g. index 2 refreshes position 3. The animate flag is passed
        // unchanged.
        activity.setPremium(index + 1, animate);
    }
}
