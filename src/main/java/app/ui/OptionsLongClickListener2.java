/*
 * Long-press handler that, after an optional vibration, offers the plant's scientific names as
 * choices in a search dialog, or shows a no-options toast when scientificNames is null.
 */
package app.ui;

import android.view.View;

import app.util.ToastHelper;
import garvaria.science.plantsresearch.R;

public final class OptionsLongClickListener2 implements View.OnLongClickListener {
    public final OnePlantFragment owner;

    public OptionsLongClickListener2(OnePlantFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        owner.vibrateIfEnabled();
        if (owner.scientificNames != null) {
            // Gives one choice per line, trimmed: "A b \n C d" yields "A b" and "C d".
            String[] options = owner.scientificNames.split("\n");
            for (int index = 0; index < options.length; index++) {
                options[index] = options[index].trim();
            }
            owner.showSearchDialog(options);
        } else {
            ToastHelper.show(owner, R.string.no_options_available, "short");
        }
        return true;
    }
}
