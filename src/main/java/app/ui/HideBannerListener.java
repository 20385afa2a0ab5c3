package app.ui;

import android.content.DialogInterface;

import garvaria.science.plantsresearch.ui.MainActivity;

/**
 * Hides the banner, then dismisses the dialog.
 */
public final class HideBannerListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public HideBannerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 8 is View.GONE, so the hidden banner also gives up its layout space.
        activity.banner.setVisibility(8);
        dialog.dismiss();
    }
}
