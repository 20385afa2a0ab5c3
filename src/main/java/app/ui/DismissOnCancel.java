/*
 * Dialog button listener that calls cancel on its dialog for any button, so any cancel listener
 * set on the dialog also runs.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissOnCancel implements DialogInterface.OnClickListener {
    public DismissOnCancel() {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
