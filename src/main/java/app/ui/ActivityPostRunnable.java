package app.ui;

/**
 * Background step for OnePaperFragment that hands its UI work back through runOnUiThread. Mode 0
 * shows the notes summary, which ListUpdateTask joins on the main thread.
 */
public final class ActivityPostRunnable implements Runnable {
    public final int mode;
    public final OnePaperFragment target;

    public ActivityPostRunnable(OnePaperFragment onePaperFragment, int i) {
        this.mode = i;
        this.target = onePaperFragment;
    }

    @Override
    public final void run() {
        int i = this.mode;
        OnePaperFragment onePaperFragment = this.target;
        switch (i) {
            case 0:
                String[] strArr = OnePaperFragment.speciesTypes;
                // If the activity reference has been cleared, the UI update is skipped and never
                // retried.
                if (onePaperFragment.activityRef.get() != null) {
                    onePaperFragment.activityRef.get().runOnUiThread(new ListUpdateTask(1, onePaperFragment));
                    return;
                }
                return;
            default:
                if (onePaperFragment.activityRef.get() != null) {
                    onePaperFragment.activityRef.get().runOnUiThread(new DeferredAction2(1, onePaperFragment));
                    return;
                }
                return;
        }
    }
}
