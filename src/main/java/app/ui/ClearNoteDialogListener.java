/*
 * Dialog button handler for the recipes screen that cancels the current dialog, resets the
 * fragment's title draft to an empty string and then reopens the title dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class ClearNoteDialogListener implements DialogInterface.OnClickListener {
    public final RecipesFragment owner;

    public ClearNoteDialogListener(RecipesFragment recipesFragment) {
        this.owner = recipesFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        RecipesFragment recipesFragment = this.owner;
        // The draft is cleared before showTitleDialog is called, not after.
        recipesFragment.titleDraft = "";
        recipesFragment.showTitleDialog();
    }
}
