package app.ui;

import android.view.View;

public final class LoadMoreClickListener implements View.OnClickListener {
    public final OnePaperFragment fragment;

    public LoadMoreClickListener(OnePaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Ignores taps while fabHidden is true; showHoldToGoogleHint runs only when it is false.
        if (!fragment.fabHidden) {
            fragment.showHoldToGoogleHint();
        }
    }
}
