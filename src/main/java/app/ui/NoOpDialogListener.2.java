package app.ui;

import android.content.DialogInterface;

/**
 * Does nothing on click. The dialog still closes after a button press.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
