/*
 * Tap listener that shows a short hold_to_google toast, but only while the fragment's share state
 * is off.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public final class HoldHintClickListener2 implements View.OnClickListener {
    public final OnePlantFragment fragment;

    public HoldHintClickListener2(OnePlantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        OnePlantFragment fragment = this.fragment;
        // When shareVisible is true the tap does nothing.
        if (!fragment.shareVisible) {
            app.util.ToastHelper.show(fragment, R.string.hold_to_google, "short");
        }
    }
}
