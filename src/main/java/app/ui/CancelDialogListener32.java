/*
 * Dialog button handler that cancels the dialog, ignoring which button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelDialogListener32 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
