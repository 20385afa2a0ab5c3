/*
 * Dialog button handler that does nothing except dismiss the dialog it was clicked in.
 */
package app.ui;

import android.content.DialogInterface;

/** Dismisses the dialog */
public final class DismissDialogListener9 implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
