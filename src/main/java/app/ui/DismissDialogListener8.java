package app.ui;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when the button is clicked.
 */
public final class DismissDialogListener8 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // Dismisses without cancelling, so any cancel listener is not called.
        dialog.dismiss();
    }
}
