/*
 * Dialog button handler that dismisses the dialog regardless of the index.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogListener42 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
