/*
 * Dialog button handler that only asks the owning list fragment to show its edit-name dialog,
 * whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

public final class ConfirmRefreshListener implements DialogInterface.OnClickListener {
    public final OneListFragment owner;

    public ConfirmRefreshListener(OneListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.showEditNameDialog();
    }
}
