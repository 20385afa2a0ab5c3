/*
 * Dialog button handler whose one action is cancelling the clicked dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelDialogListener5 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
