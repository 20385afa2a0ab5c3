/*
 * Handles a two-item choice dialog for IngredientsFragment. The picked index maps to an ingredient
 * kind, which is stored on the fragment and written into the first adapter row, and then that row
 * is redrawn.
 */
package app.ui;

import android.content.DialogInterface;

import app.adapters.IngredientAdapter;

public final class ChoiceDialogListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment fragment;

    public ChoiceDialogListener(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        IngredientsFragment fragment = this.fragment;
        // Index 0 maps to kind 1 and index 1 to kind 7. Any other index leaves both fields
        // unchanged, so row 0 is set to the previous pendingIngredientKind.
        if (i == 0) {
            fragment.pendingIngredientKind = 1;
            fragment.selectedTypeIndex = 1;
        } else if (i == 1) {
            fragment.pendingIngredientKind = 7;
            fragment.selectedTypeIndex = 7;
        }
        IngredientAdapter ingredientAdapter = fragment.ingredientAdapter;
        // Adapter row 0 must exist; it takes the chosen kind before notifyItemChanged(0) is called.
        ingredientAdapter.ingredients.get(0).setType(fragment.pendingIngredientKind);
        ingredientAdapter.notifyItemChanged(0);
    }
}
