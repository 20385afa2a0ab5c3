/*
 * Dialog button handler that dismisses rather than cancels, so no cancel listener fires.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogListener4 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
