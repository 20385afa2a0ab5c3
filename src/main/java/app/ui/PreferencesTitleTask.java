/*
 * Sets the given ActionBar's title to the lists_preferences string, read through the owner
 * SettingsListFragment's resources; it must run while that fragment is attached.
 */
package app.ui;

import garvaria.science.plantsresearch.R;

public class PreferencesTitleTask implements Runnable {

    public final SettingsListFragment owner;
    public final androidx.appcompat.app.ActionBar callback;

    public PreferencesTitleTask(SettingsListFragment owner, androidx.appcompat.app.ActionBar callback){
        this.owner = owner;
        this.callback = callback;
    }


    @Override
    public void run() {

        String title = owner.getResources().getString(R.string.lists_preferences);
        callback.setTitle(title);
    }
}
