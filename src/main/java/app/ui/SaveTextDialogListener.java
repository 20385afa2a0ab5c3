/*
 * Dialog button handler that saves the typed text as the ingredient quantity for
 * OneIngredientFragment's associationId. It then reloads the recipe ingredient, refreshes the
 * views and shows an updated message.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

public final class SaveTextDialogListener implements DialogInterface.OnClickListener {
    public final OneIngredientFragment fragment;
    public final EditText input;

    public SaveTextDialogListener(OneIngredientFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The raw text is passed untrimmed, so an empty field saves an empty string.
        String obj = this.input.getText().toString();
        OneIngredientFragment fragment = this.fragment;
        fragment.backgroundTaskHelper.setIngredientQuantity(fragment.associationId, obj, fragment.currentDate());
        fragment.ingredientViewModel.loadRecipeIngredientById();
        fragment.updateViews();
        fragment.showIngredientUpdated();
    }
}
