/*
 * Dialog button listener that cancels the dialog it is attached to, whichever button index is
 * reported.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    public CancelDialogListener2() {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
