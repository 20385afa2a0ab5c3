/*
 * Dialog button handler that dismisses its dialog, whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogListenerR6 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
