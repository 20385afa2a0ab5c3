/*
 * Dialog button handler that only cancels the dialog it belongs to, nothing more.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelDialogListener9 implements
        DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        dialog.cancel();
    }
}
