/*
 * Dialog button handler that dismisses its own dialog for any button.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogListener52 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
