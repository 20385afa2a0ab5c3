/*
 * On click, shows a short ToastHelper toast with the hold_to_google text, but only while the
 * fragment's shareVisible flag is false.
 */
package app.ui;

import android.view.View;

import app.util.ToastHelper;
import garvaria.science.plantsresearch.R;

/** Shows the "hold to google" hint unless shareVisible is set. */
public class HoldHintClickListener implements View.OnClickListener {
    public final OnePlantFragment fragment;

    public HoldHintClickListener(OnePlantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(!fragment.shareVisible) {
            ToastHelper.show(fragment, R.string.hold_to_google, "short");
        }
    }
}
