/*
 * Dialog button handler that hides the main activity's banner and then dismisses the dialog; the
 * banner stays hidden until other code shows it.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import garvaria.science.plantsresearch.ui.MainActivity;

public final class HideBannerListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public HideBannerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The hidden banner also gives up its layout space.
        activity.banner.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
