package app.ui;

import android.view.View;

/**
 * Forwards a click to the paper fragment unless its FAB is hidden.
 */
public final class ClickToLoadListener implements View.OnClickListener {
    private final OnePaperFragment fragment;

    public ClickToLoadListener(OnePaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // A plain tap only shows the hold hint, and only while the FAB is visible.
        if (!fragment.fabHidden) {
            fragment.showHoldToGoogleHint();
        }
    }
}
