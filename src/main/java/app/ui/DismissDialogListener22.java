/*
 * Dismisses the dialog on any button; unlike cancel, dismiss does not fire an OnCancelListener.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogListener22 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
