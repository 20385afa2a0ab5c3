/*
 * Dialog button handler that cancels its dialog and then asks the owning papers fragment to show
 * its add-references dialog. The button index is ignored.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelAndRefreshListenerH implements DialogInterface.OnClickListener {
    public final PapersFragment owner;

    public CancelAndRefreshListenerH(PapersFragment papersFragment) {
        this.owner = papersFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The old dialog is cancelled before the next dialog is requested.
        dialogInterface.cancel();
        this.owner.showAddReferencesDialog();
    }
}
