/*
 * Cancels the dialog on any button; cancel also fires any OnCancelListener the dialog has.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelDialogListener7 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
