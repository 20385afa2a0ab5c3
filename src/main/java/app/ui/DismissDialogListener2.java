/*
 * Dismisses the dialog on any button press, whatever index it receives; the constructor does
 * nothing.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {

    public DismissDialogListener2() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
