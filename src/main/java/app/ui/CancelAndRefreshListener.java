/*
 * Dialog button handler that cancels its dialog and then reopens the add-ingredient dialog on the
 * fragment given at construction.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelAndRefreshListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment fragment;

    public CancelAndRefreshListener(IngredientsFragment ingredientsFragment) {
        this.fragment = ingredientsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Cancel runs first, before the new dialog opens.
        dialogInterface.cancel();
        this.fragment.showAddIngredientDialog();
    }
}
