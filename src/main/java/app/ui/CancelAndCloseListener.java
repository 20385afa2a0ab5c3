/*
 * Dialog button handler that cancels the current dialog and then reopens the host's add-ingredient
 * dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelAndCloseListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment host;

    public CancelAndCloseListener(IngredientsFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        host.showAddIngredientDialog();
    }
}
