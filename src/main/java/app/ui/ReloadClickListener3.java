package app.ui;

import android.content.DialogInterface;

import garvaria.science.plantsresearch.ui.MainActivity;

final class ReloadClickListener3 implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    ReloadClickListener3(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is always dismissed.
        dialog.dismiss();

        // A reload happens only when the activity has flagged reloadPending.
        if (activity.reloadPending)
            activity.reload();
    }
}
