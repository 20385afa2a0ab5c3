/*
 * Save handler that stores the fragment's ingredientType for its associationId with today's date,
 * reloads that ingredient through the view model and reports the update.
 */
package app.ui;

import android.content.DialogInterface;

public final class IngredientSaveListener implements DialogInterface.OnClickListener {
    public final OneIngredientFragment owner;

    public IngredientSaveListener(OneIngredientFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.backgroundTaskHelper.setIngredientType(owner.ingredientType, owner.associationId, owner.currentDate());
        owner.ingredientViewModel.loadRecipeIngredientById();
        owner.showIngredientUpdated();
    }
}
