package app.ui;

import android.content.SharedPreferences;

import androidx.preference.Preference;

/**
 * Holds the settings fragment and a shared-preferences editor to write with.
 */
public final class PreferenceChangeListener implements Preference.d_2 {
    public final MainPreferencesFragment fragment;
    public final SharedPreferences.Editor editor;

    public PreferenceChangeListener(MainPreferencesFragment fragment,
                             SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.editor = editor;
    }

}
