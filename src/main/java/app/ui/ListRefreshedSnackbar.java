package app.ui;

import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

public final class ListRefreshedSnackbar implements Runnable {
    public final OneListFragment host;
    public ListRefreshedSnackbar(OneListFragment oneListFragment) { this.host = oneListFragment; }

    public final void run() {
        // Skips the snackbar when host.getView() is null at run time.
        if (this.host.getView() != null) {
            Snackbar snackbar = Snackbar.make(this.host.contentView, this.host.getResources().getString(R.string.list_refreshed), 693);
            snackbar.setAction("Action", null);
            // This stretches the snackbar to full width.
            snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            snackbar.show();
        }
    }
}
