/*
 * Dialog button handler that stores the typed concentration for the current association with the
 * fragment's current date, asks the view model to reload that ingredient, refreshes the views and
 * shows a confirmation.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

public final class SaveTextDialogListener2 implements DialogInterface.OnClickListener {

    public final OneIngredientFragment fragment;
    public final EditText editText;

    public SaveTextDialogListener2(OneIngredientFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The text is saved exactly as typed, including an empty string.
        String updatedConcentration = editText.getText().toString();
        OneIngredientFragment frag = fragment;
        frag.backgroundTaskHelper.setIngredientConcentration(frag.associationId, updatedConcentration,
                frag.currentDate());
        frag.ingredientViewModel.loadRecipeIngredientById();
        frag.updateViews();
        frag.showIngredientUpdated();
    }
}
