/*
 * Dialog button listener that dismisses the dialog it belongs to, whichever button index is
 * passed.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int index) {
        /*
         * DISSMISS THE DIALOG
         */
        dialog.dismiss();
    }
}
