/*
 * Shows a short, full-width snackbar with the date_added text when the view is tapped.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

public final class DateAddedSnackbarListener implements View.OnClickListener {
    public final OneResultFragment host;
    public DateAddedSnackbarListener(OneResultFragment oneResultFragment) { this.host = oneResultFragment; }

    public final void onClick(View view) {
        // The snackbar is anchored to the tapped view.
        Snackbar snackbar = Snackbar.make(view, this.host.getResources().getString(R.string.date_added), Snackbar.LENGTH_SHORT);
        // With a null listener, the Material snackbar hides its action button, so only the message
        // shows.
        snackbar.setAction("Action", null);
        // The width is changed on the existing layout params before show(), which stretches the
        // bar across its parent.
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }
}
