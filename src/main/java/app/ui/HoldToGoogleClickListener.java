package app.ui;

import android.view.View;

import app.util.ToastHelper;

import garvaria.science.plantsresearch.R;

/**
 * Shows a hint prompting the user to hold the button
 * to trigger a Google search.
 */
public final class HoldToGoogleClickListener implements View.OnClickListener {
    private final OnePlantFragment fragment;

    public HoldToGoogleClickListener(OnePlantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // A tap only hints at the long press, and only while the share control is hidden;
        // otherwise nothing happens.
        if (!fragment.shareVisible) {
            ToastHelper.show(fragment, R.string.hold_to_google, "short");
        }
    }
}
