/*
 * Cancelling, unlike dismissing, also fires any OnCancelListener set on the dialog.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * Cancels the dialog.
 */
public class CancelClickListener implements DialogInterface.OnClickListener{
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
