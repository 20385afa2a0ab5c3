/*
 * Click listener for the plant screen that shows a short toast hint to hold the control, but only
 * while the fragment's share buttons are hidden.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;
import app.util.ToastHelper;

public final class HoldHintClickListener3 implements View.OnClickListener {

    public final OnePlantFragment fragment;

    public HoldHintClickListener3(OnePlantFragment plantFragment) {
        this.fragment = plantFragment;
    }

    @Override

    public final void onClick(View view) {
        OnePlantFragment fragment = this.fragment;
        // When shareVisible is true, the click does nothing.
        if (!fragment.shareVisible) {
            /*
             * IF THE BUTTONS ARE HIDDEN, A TOAST NAG IS SHOWN
             */
            ToastHelper.show(fragment, R.string.hold_to_google, "short");
        }

    }

}
