/*
 * Cancels the dialog, empties the recipes fragment's description draft, and shows the description
 * dialog again.
 */
package app.ui;

import android.content.DialogInterface;

public final class ClearAndReloadListener implements DialogInterface.OnClickListener {
    private final RecipesFragment fragment;

    public ClearAndReloadListener(RecipesFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The draft is reset before showDescriptionDialog runs, so that call sees an empty string.
        fragment.descriptionDraft = "";
        fragment.showDescriptionDialog();
    }
}
