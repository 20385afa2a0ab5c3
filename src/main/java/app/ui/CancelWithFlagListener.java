/*
 * Cancels the dialog after clearing the owner IngredientsFragment's dialogShowing flag, so the
 * fragment no longer counts a dialog as open.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelWithFlagListener implements DialogInterface.OnClickListener {

    public final IngredientsFragment owner;


    public CancelWithFlagListener(IngredientsFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

        owner.dialogShowing = false;
        dialog.cancel();
    }
}
