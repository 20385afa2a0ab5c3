package app.ui;

import android.content.DialogInterface;

/**
 * Deliberately empty, for buttons that need a listener but no action.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
