package app.ui;

import android.content.DialogInterface;

/**
 * Closes a dialog without performing any operation.
 */
public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Cancel rather than dismiss, so any cancel listener on the dialog also fires.
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
