/*
 * Click handler on a plant screen that shows a short no-options toast. While the fragment's
 * shareVisible flag is set, the click is ignored.
 */
package app.ui;

import android.view.View;

import app.util.ToastHelper;
import garvaria.science.plantsresearch.R;

public final class NoOptionsClickListener3 implements View.OnClickListener {
    public final OnePlantFragment host;

    public NoOptionsClickListener3(OnePlantFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        OnePlantFragment host = this.host;
        if (host.shareVisible) {
            return;
        }

        ToastHelper.show(host, R.string.no_options_available, "short");
    }
}
