/*
 * Dialog button listener that marks the IngredientsFragment's dialog as no longer showing, then
 * cancels the dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class ResetFlagOnCancel implements DialogInterface.OnClickListener {
    public final IngredientsFragment owner;

    public ResetFlagOnCancel(IngredientsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.dialogShowing = false;
        dialog.cancel();
    }
}
