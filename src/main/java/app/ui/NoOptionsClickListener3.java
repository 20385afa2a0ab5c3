package app.ui;

import android.view.View;

import app.util.ToastHelper;
import garvaria.science.plantsresearch.R;

/**
 * Shows a short toast when the host has no options.
 */
public final class NoOptionsClickListener3 implements View.OnClickListener {
    public final PlantDetailFragment host;

    public NoOptionsClickListener3(PlantDetailFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        PlantDetailFragment host = this.host;
        // When options exist, the click does nothing.
        if (host.hasOptions) {
            return;
        }

        ToastHelper.show(host, R.string.no_options_available, "short");
    }
}
