/*
 * Dismisses the dialog whichever button was pressed; dismiss, unlike cancel, does not trigger an
 * OnCancelListener.
 */
package app.ui;

import android.content.DialogInterface;

import garvaria.science.plantsresearch.ui.MainActivity;

public final class MainDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // only reads MainActivity's static state
        int initState = MainActivity.DEFAULT_VALUE;
        dialog.dismiss();
    }
}
