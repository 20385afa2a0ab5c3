/*
 * Dialog button handler that dismisses the dialog whatever index it receives.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogListener62 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
