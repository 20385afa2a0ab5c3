/*
 * Dialog button handler that closes its dialog through dismiss, ignoring which button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissMainDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
