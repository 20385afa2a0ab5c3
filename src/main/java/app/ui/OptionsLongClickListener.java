/*
 * Long-press handler on a plant screen that vibrates if enabled and offers the plant's other names
 * in a search dialog; when otherNames is null it shows a toast instead.
 */
package app.ui;

import android.view.View;

import app.util.ToastHelper;
import garvaria.science.plantsresearch.R;

public final class OptionsLongClickListener implements View.OnLongClickListener {
    public final OnePlantFragment host;
    public OptionsLongClickListener(OnePlantFragment onePlantFragment) { this.host = onePlantFragment; }

    @Override
    public final boolean onLongClick(View view) {
        this.host.vibrateIfEnabled();
        if (this.host.otherNames != null) {
            // Each newline-separated entry is trimmed, so "a \n b" gives ["a", "b"]; an empty
            // string still yields one empty entry.
            String[] split = this.host.otherNames.split("\n");
            for (int i = 0; i < split.length; i++) {
                split[i] = split[i].trim();
            }
            this.host.showSearchDialog(split);
        } else {
            ToastHelper.show(this.host, R.string.no_options_available, "short");
        }
        // Returning true consumes the long press so no click follows it.
        return true;
    }
}
