/*
 * Dialog button handler that cancels the dialog, which also runs any cancel listener set on it.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogCancelListenerB implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
