/*
 * Dialog button handler whose only action is cancel, which also fires the dialog's cancel
 * listener.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelOnlyListener implements DialogInterface.OnClickListener {
    public CancelOnlyListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
