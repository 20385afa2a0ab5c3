/*
 * Dialog button handler that cancels its dialog, whatever button index arrives.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelDialogListener1 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
