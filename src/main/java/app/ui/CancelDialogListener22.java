/*
 * Dialog button handler that cancels its own dialog for any button index.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelDialogListener22 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
