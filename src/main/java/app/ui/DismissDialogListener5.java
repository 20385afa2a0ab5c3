/*
 * Dialog button listener that reads MainActivity.DEFAULT_VALUE into a local and then dismisses its
 * dialog, whichever button index is passed.
 */
package app.ui;

import android.content.DialogInterface;

import garvaria.science.plantsresearch.ui.MainActivity;

public final class DismissDialogListener5 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int index) {
        int i = MainActivity.DEFAULT_VALUE;
        /*
         * DISMISS THE DIALOG
         */
        dialog.dismiss();
    }
}
