/*
 * Dialog button listener that dismisses its dialog on any click; unlike cancel, dismiss does not
 * run the dialog's cancel listener.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public DismissListener() {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
