package app.ui;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

public final class ListRefreshedSnackbar implements Runnable {
    public final OneListFragment host;
    public ListRefreshedSnackbar(OneListFragment oneListFragment) { this.host = oneListFragment; }

    public final void run() {
        // Skips the snackbar when host.T is null at run time.
        if (this.host.T != null) {
            Snackbar snackbar = Snackbar.h(this.host.contentView, this.host.o().getString(R.string.list_refreshed), 693);
            snackbar.i();
            // A width of -1 is MATCH_PARENT, which stretches the snackbar to full width.
            snackbar.c.getLayoutParams().width = -1;
            snackbar.j();
        }
    }
}
