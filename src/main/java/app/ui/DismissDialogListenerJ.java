/*
 * Dialog button handler that dismisses its dialog without firing any cancel listener, whichever
 * button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogListenerJ implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
