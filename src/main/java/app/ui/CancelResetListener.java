/*
 * Dialog button handler that cancels the dialog, then reloads the owning fragment's recipe
 * ingredients and shows its floating action button again.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelResetListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment owner;

    public CancelResetListener(IngredientsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        owner.ingredientViewModel.loadRecipeIngredients();
        owner.showFab();
    }
}
