/*
 * Dialog button handler that dismisses the dialog and saves the field's text as the ingredient's
 * preparation note with the current date. It then reloads that recipe ingredient and reports the
 * update.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

public final class SaveNoteListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final OneIngredientFragment fragment;

    public SaveNoteListener(OneIngredientFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // There is no trimming or empty check, so whatever the field holds, even an empty string,
        // is passed on.
        String text = editText.getText().toString();
        fragment.backgroundTaskHelper.setIngredientPreparationNote(fragment.associationId, text, fragment.currentDate());
        fragment.ingredientViewModel.loadRecipeIngredientById();
        fragment.showIngredientUpdated();
    }
}
