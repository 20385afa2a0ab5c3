/*
 * Runnable that, when run, makes the main activity swap in the stored fragment by calling
 * replaceFragment with the stored title and message strings.
 */
package app.ui;

import garvaria.science.plantsresearch.ui.MainActivity;

public final class ShowDialogRunnable implements Runnable {
    public final MainActivity activity;
    public final androidx.fragment.app.Fragment fragment;
    /**
     * The title and message are passed unchanged as the second and third arguments of
     * replaceFragment.
     */
    public final String title;
    public final String message;

    public ShowDialogRunnable(MainActivity mainActivity, androidx.fragment.app.Fragment fragment, String str, String str2) {
        this.activity = mainActivity;
        this.fragment = fragment;
        this.title = str;
        this.message = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = MainActivity.DEFAULT_VALUE;
        this.activity.replaceFragment(this.fragment, this.title, this.message);
    }
}
