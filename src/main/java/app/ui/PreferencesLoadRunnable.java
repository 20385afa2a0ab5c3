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
        int state = MainPreferencesFragment.sharedState;
        MainPreferencesFragment prefFragment = fragment;
        prefFragment.loadPreferenceScreen(screenKey, R.xml.preferences);
        // The follow-up is skipped when the activity reference is empty. runOnUiThread moves it to
        // the main thread.
        if (prefFragment.activityRef.get() != null) {
            prefFragment.activityRef.get().runOnUiThread(new DelayedTask(3, prefFragment));
        }
    }
}
