package app.ui;

import android.content.DialogInterface;

/** Cancels the dialog, then resets and refreshes the recipes screen */
public final class DialogCancelListener3 implements DialogInterface.OnClickListener {
    public final RecipesFragment host;

    public DialogCancelListener3(RecipesFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancel first, so the dialog is gone before the recipes screen is reset and redrawn.
        dialog.cancel();
        host.showProgress();
        host.hideProgress();
    }
}
