/*
 * Shows the preference screen defined in lists_settings and titles the action bar with the
 * lists_preferences string.
 */
package garvaria.science.plantsresearch.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import garvaria.science.plantsresearch.R;

public class PreferencesFragment extends PreferenceFragmentCompat {


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // rootKey is passed through so a nested preference screen can be shown as the root.
        setPreferencesFromResource(R.xml.lists_settings, rootKey);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.lists_preferences));
    }
}
