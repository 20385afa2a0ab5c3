package app.ui;

import android.content.DialogInterface;

import app.adapters.IngredientAdapter;

/**
 * Removes the selected ingredient from the adapter.
 */
public final class RemoveItemDialogListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment owner;

    public RemoveItemDialogListener(IngredientsFragment ingredientsFragment) {
        this.owner = ingredientsFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        IngredientsFragment ingredientsFragment = this.owner;
        // selectIngredient runs before selectedPosition is read.
        ingredientsFragment.selectIngredient();
        IngredientAdapter ingredientAdapter = ingredientsFragment.ingredientAdapter;
        int i2 = ingredientsFragment.selectedPosition;
        // Exactly one item is removed. The position must be within the list, and the same position
        // with count 1 is then passed to notifyItemRangeRemoved.
        ingredientAdapter.ingredients.remove(i2);
        ingredientAdapter.notifyItemRangeRemoved(i2, 1);
        ingredientAdapter.notifyItemRangeChanged(i2, ingredientAdapter.getItemCount() - i2);
    }
}
