/*
 * Dialog button handler that cancels its dialog, empties the recipes fragment's applicationDraft
 * and reopens the application dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class ClearSearchCancelListener implements DialogInterface.OnClickListener {
    public final RecipesFragment fragment;

    public ClearSearchCancelListener(RecipesFragment recipesFragment) {
        this.fragment = recipesFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        RecipesFragment recipesFragment = this.fragment;
        // Cleared before showApplicationDialog runs, so that call sees an empty draft.
        recipesFragment.applicationDraft = "";
        recipesFragment.showApplicationDialog();
    }
}
