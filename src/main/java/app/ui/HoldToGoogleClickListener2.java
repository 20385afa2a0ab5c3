/*
 * On a plain tap, shows the short hold_to_google toast unless the fragment's shareVisible flag is
 * true; in that case the tap does nothing.
 */
package app.ui;

import android.view.View;

import app.util.ToastHelper;
import garvaria.science.plantsresearch.R;

public final class HoldToGoogleClickListener2 implements View.OnClickListener {
    public final OnePlantFragment fragment;
    public HoldToGoogleClickListener2(OnePlantFragment onePlantFragment) { fragment = onePlantFragment; }

    @Override
    public final void onClick(View v) {
        if (!fragment.shareVisible) {
            ToastHelper.show(fragment, R.string.hold_to_google, "short");
        }
    }
}
