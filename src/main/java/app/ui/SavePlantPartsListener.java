/*
 * Dialog button handler that joins the checked plant-part indexes into nameInput with ';' and
 * stores the result as the current ingredient's plant parts. It then refreshes the list and opens
 * the ingredient type dialog.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class SavePlantPartsListener implements DialogInterface.OnClickListener {
    public final ArrayList<Integer> selectedPartIds;
    public final IngredientsFragment fragment;

    public SavePlantPartsListener(IngredientsFragment fragment, ArrayList<Integer> selectedItemsIds) {
        this.fragment = fragment;
        this.selectedPartIds = selectedItemsIds;
    }

    @Override
    public final void onClick(DialogInterface dialog, int idx) {

        for (int i = 0; i < selectedPartIds.size(); i++) {
            // Each index is appended with a trailing ';'. For example, checking 2 and then 0 gives
            // "2;0;", because the order follows the order of checking.
            fragment.nameInput = fragment.nameInput + (int) selectedPartIds.get(i) + ";";
        }
        // The last ';' is cut, so "2;0;" becomes "2;0". With nothing checked, nameInput keeps
        // whatever value it already had and is stored unchanged.
        if (fragment.nameInput != null && fragment.nameInput.length() > 0) {
            fragment.nameInput = fragment.nameInput.substring(0,
                    fragment.nameInput.length() - 1);
            fragment.ingredients.get(fragment.currentIndex).setIngredientPlantParts(fragment.nameInput);
        } else {
            fragment.ingredients.get(fragment.currentIndex).setIngredientPlantParts(fragment.nameInput);
        }
        fragment.ingredientAdapter.notifyDataSetChanged();
        fragment.reloadIngredients();
        fragment.showIngredientTypeDialog();
    }
}
