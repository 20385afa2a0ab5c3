/*
 * Dialog button handler that just dismisses the dialog it belongs to.
 */
package app.ui;

import android.content.DialogInterface;

public final class MainDismissListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
