/*
 * Dialog button listener that clears the IngredientsFragment's dialogShowing flag, then cancels
 * the dialog for any button.
 */
package app.ui;

import android.content.DialogInterface;

public final class ResetFlagOnDismiss implements DialogInterface.OnClickListener {
    public final IngredientsFragment owner;

    public ResetFlagOnDismiss(IngredientsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.dialogShowing = false;
        dialog.cancel();
    }
}
