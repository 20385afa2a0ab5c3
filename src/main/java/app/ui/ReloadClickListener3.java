package app.ui;

import android.content.DialogInterface;

import garvaria.science.plantsresearch.ui.MainActivity;

public final class ReloadClickListener3 implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public ReloadClickListener3(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is always dismissed.
        dialog.dismiss();

        // A reload happens only when the activity is on its first run.
        if (activity.firstRun)
            activity.copyDatabase();
    }
}
