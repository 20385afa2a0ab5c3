/*
 * Positive-button handler for an ingredient note dialog. It dismisses the dialog and stores the
 * raw input text, possibly empty, as the ingredient description for the fragment's associationId
 * together with the current date. It then reloads the recipe ingredient, refreshes the views and
 * shows the ingredient-updated message.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

public final class NoteEditDialogListener implements DialogInterface.OnClickListener {
    public final OneIngredientFragment owner;
    public final EditText input;

    public NoteEditDialogListener(OneIngredientFragment oneIngredientFragment, EditText editText) {
        this.owner = oneIngredientFragment;
        this.input = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // No placeholder is substituted, so an empty field saves an empty description.
        String text = this.input.getText().toString();
        OneIngredientFragment oneIngredientFragment = this.owner;
        oneIngredientFragment.backgroundTaskHelper.setIngredientDescription(oneIngredientFragment.associationId, text, oneIngredientFragment.currentDate());
        oneIngredientFragment.ingredientViewModel.loadRecipeIngredientById();
        oneIngredientFragment.updateViews();
        oneIngredientFragment.showIngredientUpdated();
    }
}
