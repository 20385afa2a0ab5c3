/*
 * Dialog button listener that dismisses the alert dialog it belongs to, whichever button index is
 * passed.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int index) {
        /*
         * DIMISS THE ALERT DIALOG
         */
        dialog.dismiss();
    }
}
