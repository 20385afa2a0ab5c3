/*
 * Long-click handler that calls vibrateIfEnabled, then offers the plant's drugInteractions entries
 * in a search dialog, or shows a short toast when that field is null.
 */
package app.ui;

import android.view.View;

import app.util.ToastHelper;
import garvaria.science.plantsresearch.R;

public final class OptionsLongClickListener3 implements View.OnLongClickListener {
    public final OnePlantFragment notesFragment;

    public OptionsLongClickListener3(OnePlantFragment onePlantFragment) {
        this.notesFragment = onePlantFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        OnePlantFragment onePlantFragment = this.notesFragment;
        onePlantFragment.vibrateIfEnabled();
        String str = onePlantFragment.drugInteractions;
        if (str != null) {
            // Entries are split on ";" and trimmed, so "a; b ;c" gives a, b, c, and an empty
            // string gives one empty entry.
            String[] split = str.split(";");
            for (int i = 0; i < split.length; i++) {
                split[i] = split[i].trim();
            }
            onePlantFragment.showSearchDialog(split);
        } else {
            ToastHelper.show(onePlantFragment, R.string.no_options_available, "short");
        }
        // Returning true consumes the long click.
        return true;
    }
}
