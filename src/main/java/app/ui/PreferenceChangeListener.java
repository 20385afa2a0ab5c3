/*
 * Preference change listener built with a main preferences fragment and a SharedPreferences
 * editor, both kept in final fields; returning true lets the preference store the new value.
 */
package app.ui;

import android.content.SharedPreferences;

import androidx.preference.Preference;

public final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final MainPreferencesFragment fragment;
    public final SharedPreferences.Editor editor;

    public PreferenceChangeListener(MainPreferencesFragment fragment,
                             SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.editor = editor;
    }

    /** Accepts every change, as a preference with no listener does. */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return true;
    }
}
