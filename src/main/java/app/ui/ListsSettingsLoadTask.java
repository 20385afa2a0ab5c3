/*
 * Runnable posted to a background thread that inflates the lists preference XML under the given
 * root key. If the activity is still referenced, it then runs BackgroundTask2 with code 1 on the
 * UI thread.
 */
package app.ui;

import garvaria.science.plantsresearch.R;

public final class ListsSettingsLoadTask implements Runnable {

    public final SettingsListFragment settingsFragment;
    public final String prefKey;

    public ListsSettingsLoadTask(SettingsListFragment settingsFragment, String prefKey) {
        this.settingsFragment = settingsFragment;
        this.prefKey = prefKey;
    }

    @Override
    public final void run() {
        settingsFragment.setPreferencesFromResource(R.xml.lists_settings, prefKey);
        // activityRef is a weak reference, so the UI step is skipped once the activity has been
        // collected.
        if (settingsFragment.activityRef.get() != null) {
            settingsFragment.activityRef.get().runOnUiThread(
                    new BackgroundTask2(
                            1,
                            settingsFragment));
        }
    }
}
