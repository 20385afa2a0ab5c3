/*
 * Dialog button handler whose only action is to cancel its own dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelButtonListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
