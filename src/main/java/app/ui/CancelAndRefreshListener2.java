/*
 * Dialog button handler that cancels its dialog and then asks the owning ingredients fragment to
 * show its references dialog again. The button index is ignored.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelAndRefreshListener2 implements DialogInterface.OnClickListener {
    public final IngredientsFragment owner;

    public CancelAndRefreshListener2(IngredientsFragment ingredientsFragment) {
        this.owner = ingredientsFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The old dialog is cancelled before the fragment is asked for the next one.
        dialogInterface.cancel();
        this.owner.showReferencesDialog();
    }
}
