/*
 * Loads the preferences XML, rooted at screenKey, into MainPreferencesFragment, then runs
 * DelayedTask 3 on the activity's UI thread if the activity reference still yields an activity.
 */
package app.ui;

import app.tasks.DelayedTask;

import garvaria.science.plantsresearch.R;

// Loads the preference screen, then posts a UI task to the activity.
public final class PreferencesLoadRunnable implements Runnable {
    public final MainPreferencesFragment fragment;
    public final String screenKey;

    public PreferencesLoadRunnable(MainPreferencesFragment fragment, String screenKey) {
        this.fragment = fragment;
        this.screenKey = screenKey;
    }

    @Override
    public void run() {
        int state = MainPreferencesFragment.DEFAULT_VALUE;
        MainPreferencesFragment prefFragment = fragment;
        prefFragment.setPreferencesFromResource(R.xml.preferences, screenKey);
        // The load comes first, so the UI task runs against an already populated preference
        // screen.
        if (prefFragment.activity.get() != null) {
            prefFragment.activity.get().runOnUiThread(new DelayedTask(3, prefFragment));
        }
    }
}
