package app.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the dialog, used for Cancel.
 */
public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
