package app.ui;

import android.content.DialogInterface;

/**
 * Cancels rather than dismisses, so the dialog's cancel listeners also run.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
    }
}
