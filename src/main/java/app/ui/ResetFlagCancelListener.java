/*
 * Dialog button handler that sets the ingredients fragment's dialogShowing flag to false and then
 * cancels the dialog, which also fires any cancel listener.
 */
package app.ui;

import android.content.DialogInterface;

public final class ResetFlagCancelListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment owner;

    public ResetFlagCancelListener(IngredientsFragment ingredientsFragment) {
        this.owner = ingredientsFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.dialogShowing = false;
        dialogInterface.cancel();
    }
}
