package app.ui;

import android.content.DialogInterface;

/**
 * Closes the dialog on a button click and does nothing else.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
