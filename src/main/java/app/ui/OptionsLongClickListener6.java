/*
 * Long-click handler that vibrates when enabled, then splits plantName on semicolons and offers
 * the names in a search dialog. When no name is set, it shows a short toast instead.
 */
package app.ui;

import android.view.View;

import app.util.ToastHelper;
import garvaria.science.plantsresearch.R;

/** Long click shows the available options, if there are any */
public final class OptionsLongClickListener6 implements View.OnLongClickListener {
    public final OnePlantFragment owner;

    public OptionsLongClickListener6(OnePlantFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        owner.vibrateIfEnabled();
        if (owner.plantName != null) {
            // For example, "Rose;Mint" yields two names. Because split drops trailing empty
            // strings, ";;" yields zero names, so neither the dialog nor the toast appears.
            String[] names = owner.plantName.split(";");
            if (names.length != 0) {
                owner.showSearchDialog(names);
            }
        } else {
            ToastHelper.show(owner, R.string.no_options_available, "short");
        }
        // Returning true consumes the long press.
        return true;
    }
}
