/*
 * Dialog button listener that cancels the dialog it is attached to, whichever button index is
 * passed.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelDialogOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int index) {
        /*
         * JUST CANCEL THE DIALOG
         */
        dialog.cancel();
    }
}
