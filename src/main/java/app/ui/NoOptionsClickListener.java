/*
 * Click handler that shows a short no-options toast only while the plant fragment's shareVisible
 * is false; otherwise the click does nothing.
 */
package app.ui;

import android.view.View;

import app.util.ToastHelper;
import garvaria.science.plantsresearch.R;

public final class NoOptionsClickListener implements View.OnClickListener {
    public final OnePlantFragment owner;

    public NoOptionsClickListener(OnePlantFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!owner.shareVisible) {
            ToastHelper.show(owner, R.string.no_options_available, "short");
        }
    }
}
