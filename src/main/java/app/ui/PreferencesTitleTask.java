package app.ui;

import garvaria.science.plantsresearch.R;

/**
 * When run, passes the lists preferences title string to the callback.
 */
public class PreferencesTitleTask implements Runnable {

    public final SettingsListFragment owner;
    public final g.a_2 callback;

    public PreferencesTitleTask(SettingsListFragment owner, g.a_2 callback){
        this.owner = owner;
        this.callback = callback;
    }


    @Override
    public void run() {

        String title = owner.o().getString(R.string.lists_preferences);
        callback.n(title);
    }
}
