/*
 * Dialog button handler that dismisses the dialog it belongs to, whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelBrowserListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String[] strArr = OnePaperFragment.speciesTypes;
        dialogInterface.dismiss();
    }
}
