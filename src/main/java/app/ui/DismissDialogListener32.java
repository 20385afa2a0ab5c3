/*
 * Dialog button handler that dismisses its dialog, ignoring the button index.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogListener32 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
