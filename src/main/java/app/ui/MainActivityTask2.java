/*
 * Runnable on MainActivity. Mode 0 calls reloadData. Any other mode sets loadingLabel to the
 * updating_database string and makes it visible.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.ui.MainActivity;

public final class MainActivityTask2 implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainActivityTask2(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int i = this.mode;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                mainActivity.reloadData();
                return;
            default:
                // Other modes touch a view, so they must run on the main thread.
                mainActivity.loadingLabel.setText(mainActivity.getResources().getString(R.string.updating_database));
                mainActivity.loadingLabel.setVisibility(View.VISIBLE);
                return;
        }
    }
}
