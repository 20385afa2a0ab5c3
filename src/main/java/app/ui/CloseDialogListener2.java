/*
 * Dialog button handler that only dismisses the dialog, without firing any cancel listener.
 */
package app.ui;

import android.content.DialogInterface;

public final class CloseDialogListener2 implements DialogInterface.OnClickListener {
    public CloseDialogListener2() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
