package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;
import app.util.ToastHelper;

public final class OptionsLongClickListener4 implements View.OnLongClickListener {

    public final OnePlantFragment fragment;

    public OptionsLongClickListener4(OnePlantFragment plantFragment) {

        this.fragment = plantFragment;

    }

    @Override

    public final boolean onLongClick(View view) {
        /* HAPTIC FEEDBACK */
        OnePlantFragment fragment = this.fragment;

        fragment.vibrateIfEnabled();

        // A null warnings string gives a toast; an empty one still splits into one empty option.
        if (fragment.ingredientWarnings == null) {
            /* WARN THE USER THAT THERE ARE NO OPTIONS TO SHOW */
            ToastHelper.show(fragment, R.string.no_options_available, "short");
        } else {
            /* SPLIT THE OPTIONS AND SHOW THEM IN A DIALOG */
            String[] optionsArray = fragment.ingredientWarnings.split(";");
            for (int i2 = 0; i2 < optionsArray.length; i2++) {
                // Every non-empty part is trimmed, so " a" loses its leading
                // space.
                if (optionsArray[i2].length() > 0) {
                    optionsArray[i2] = optionsArray[i2].trim();
                }
            }
            fragment.showSearchDialog(optionsArray);
        }

        // Returning true consumes the long press.
        return true;
    }

}
