/*
 * Dialog button handler whose only action is dismissing the dialog that was clicked.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogListener3 implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
