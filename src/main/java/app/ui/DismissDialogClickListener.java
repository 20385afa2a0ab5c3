/*
 * Dialog button listener that dismisses the dialog it belongs to, whichever button index is
 * passed.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int index) {
        /* DISMISS THE DIALOG */
        dialog.dismiss();
    }
}
