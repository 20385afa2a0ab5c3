/*
 * Dialog button handler that cancels the dialog, hides the recipes fragment's progress indicator
 * and then opens its ingredients dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogCancelResetListener implements DialogInterface.OnClickListener {
    public final RecipesFragment owner;

    public DialogCancelResetListener(RecipesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        owner.hideProgress();
        owner.showIngredientsDialog();
    }
}
