package app.ui;

import android.content.DialogInterface;

/**
 * Closes the dialog on any button; the button index is ignored.
 */
public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
