/*
 * Dialog button handler that dismisses its dialog and does nothing else.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissListener3 implements DialogInterface.OnClickListener {

    public DismissListener3() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
