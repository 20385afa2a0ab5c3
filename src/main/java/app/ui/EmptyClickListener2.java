/*
 * Dialog button handler that does nothing, so a click only closes the dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class EmptyClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
