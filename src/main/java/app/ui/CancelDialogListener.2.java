package app.ui;

/**
 * Uses cancel, not dismiss, so any cancel listener on the dialog also runs.
 */
public final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    public void onClick(android.content.DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
