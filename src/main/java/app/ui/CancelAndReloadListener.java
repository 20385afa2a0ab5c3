/*
 * Cancels the clicked dialog and then reopens the ingredients fragment's add-ingredient dialog, so
 * the old dialog closes first.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelAndReloadListener implements DialogInterface.OnClickListener {
    private final IngredientsFragment fragment;

    public CancelAndReloadListener(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.showAddIngredientDialog();
    }
}
