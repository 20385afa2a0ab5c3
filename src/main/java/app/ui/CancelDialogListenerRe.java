/*
 * Dialog button handler that cancels its dialog; unlike dismiss, cancel also fires any cancel
 * listener.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelDialogListenerRe implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
