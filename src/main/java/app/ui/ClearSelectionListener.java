/*
 * Dialog button handler that cancels the dialog, empties the recipe screen's author draft and then
 * opens the author dialog again with that empty draft.
 */
package app.ui;

import android.content.DialogInterface;

public final class ClearSelectionListener implements DialogInterface.OnClickListener {
    public final RecipesFragment fragment;
    public ClearSelectionListener(RecipesFragment fragment) {this.fragment = fragment;}
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.authorDraft = "";
        fragment.showAuthorDialog();
    }
}
