/*
 * Dialog button handler that sets the owner's dialogShowing flag to false and then cancels the
 * dialog; the flag is cleared before cancel() runs.
 */
package app.ui;

import android.content.DialogInterface;

/** Resets the dialog flag and cancels the dialog */
public final class ResetFlagDialogListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment owner;

    public ResetFlagDialogListener(IngredientsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.dialogShowing = false;
        dialog.cancel();
    }
}
