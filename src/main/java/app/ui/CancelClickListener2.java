/*
 * Dialog button handler that cancels the dialog, so any cancel listener attached to it also runs.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelClickListener2 implements DialogInterface.OnClickListener {
    public CancelClickListener2() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
