/*
 * Dialog button handler that dismisses its dialog for any button index.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogListener1 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
