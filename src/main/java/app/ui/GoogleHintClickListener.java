/*
 * A plain click on the plant screen shows a short hint toast about holding to search; while the
 * share option is visible, the click does nothing.
 */
package app.ui;

import android.view.View;

import app.util.ToastHelper;
import garvaria.science.plantsresearch.R;

public final class GoogleHintClickListener implements View.OnClickListener {

    public final OnePlantFragment fragment;

    public GoogleHintClickListener(OnePlantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (!this.fragment.shareVisible) {
            ToastHelper.show(this.fragment, R.string.hold_to_google, "short");
        }
    }
}
