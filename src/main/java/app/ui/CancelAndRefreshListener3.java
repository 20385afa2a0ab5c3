package app.ui;

import android.content.DialogInterface;

public final class CancelAndRefreshListener3 implements
        DialogInterface.OnClickListener {
    public final IngredientsFragment owner;

    public CancelAndRefreshListener3(IngredientsFragment ingredientsFragment) {
        this.owner = ingredientsFragment;
    }

    /**
     * Cancels the dialog first, then dismisses the owner's current dialog, reloads the recipe's
     * ingredients and shows its floating button again.
     */
    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        dialog.cancel();
        owner.currentDialog.dismiss();
        owner.ingredientViewModel.loadRecipeIngredients();
        owner.showFab();
    }

}
