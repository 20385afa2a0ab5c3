/*
 * Dialog button handler for the recipes screen that cancels the open dialog, then asks the
 * fragment to show its author dialog.
 */
package app.ui;

import android.content.DialogInterface;

final class CancelCloseClickListener implements DialogInterface.OnClickListener {
    private final RecipesFragment fragment;

    CancelCloseClickListener(RecipesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.showAuthorDialog();
    }
}
