/*
 * Save-button handler of the plant-parts dialog. It stores the checked part indices for the
 * ingredient association as one semicolon-separated string, then reloads the ingredient and
 * reports the update.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Saves selected plant parts for an ingredient and updates the display.
 */
public final class SavePartsClickListener implements DialogInterface.OnClickListener {
    private final OneIngredientFragment fragment;
    private final ArrayList selectedParts;

    public SavePartsClickListener(OneIngredientFragment fragment, ArrayList selectedParts) {
        this.fragment = fragment;
        this.selectedParts = selectedParts;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (!selectedParts.isEmpty()) {
            for (int i = 0; i < selectedParts.size(); i++) {
                int selectedIndex = (int) selectedParts.get(i);
                // Indices are appended to fragment.notes, which the long-press listener empties
                // before the dialog opens. For example, indices 0 and 2 give 0;2; and the final
                // semicolon is then cut, leaving 0;2.
                fragment.notes = fragment.notes + selectedIndex + ";";
            }
            fragment.notes = fragment.notes.substring(0, fragment.notes.length() - 1);
            fragment.backgroundTaskHelper.setIngredientPlantParts(
                    fragment.associationId, fragment.notes, fragment.currentDate());
        } else {
            // With nothing checked, an empty string is stored, which clears the saved parts.
            fragment.notes = "";
            fragment.backgroundTaskHelper.setIngredientPlantParts(
                    fragment.associationId, fragment.notes, fragment.currentDate());
        }
        fragment.ingredientViewModel.loadRecipeIngredientById();
        fragment.showIngredientUpdated();
    }
}
