/*
 * Passes a message and its length, together with the activity and fragment, to the activity's main
 * handler, which later runs a ShowDialogRunnable with them. run only posts and returns at once, so
 * it can be called from a background thread.
 */
package app.ui;

import garvaria.science.plantsresearch.ui.MainActivity;

public final class PostMessageTask implements Runnable {

    public final MainActivity activity;
    public final androidx.fragment.app.Fragment fragment;
    public final String message;
    public final String length;

    public PostMessageTask(final MainActivity activity, final androidx.fragment.app.Fragment fragment, String message,
                    String length) {
        this.activity = activity;
        this.fragment = fragment;

        this.message = message;
        this.length = length;
    }

    @Override
    public final void run() {
        // ShowDialogRunnable runs on whatever thread drives activity.mainHandler.
        activity.mainHandler.post(new ShowDialogRunnable(activity, fragment, message, length));
    }
}
