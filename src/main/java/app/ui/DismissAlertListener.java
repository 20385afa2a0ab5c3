/*
 * Dialog button handler that dismisses the dialog it belongs to and does nothing else.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissAlertListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
