/*
 * Click listener that shows a short no-options toast only while the owner OnePlantFragment's
 * shareVisible flag is false; otherwise the click does nothing.
 */
package app.ui;

import android.view.View;

import app.util.ToastHelper;
import garvaria.science.plantsresearch.R;

public class NoOptionsClickListener2 implements View.OnClickListener {

    public final OnePlantFragment owner;


    public NoOptionsClickListener2(OnePlantFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View view) {
        if (!owner.shareVisible) {
            ToastHelper.show(owner, R.string.no_options_available, "short");
        }
    }
}
