package app.ui;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and does nothing else, whichever button was pressed.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
