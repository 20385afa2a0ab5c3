/*
 * Dialog button handler that cancels the clicked dialog, then asks the ingredients fragment to
 * show its add-ingredient dialog again.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelAndReloadListener2 implements DialogInterface.OnClickListener {
    public final IngredientsFragment fragment;

    public CancelAndReloadListener2(IngredientsFragment ingredientsFragment) {
        this.fragment = ingredientsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The old dialog is cancelled before the next one is requested.
        dialogInterface.cancel();
        this.fragment.showAddIngredientDialog();
    }
}
