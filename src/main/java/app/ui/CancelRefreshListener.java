/*
 * Dialog button handler that cancels its dialog, hides the recipes fragment's progress indicator
 * and then opens the preparation dialog, in that order.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelRefreshListener implements DialogInterface.OnClickListener {
    public final RecipesFragment fragment;

    public CancelRefreshListener(RecipesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.hideProgress();
        fragment.showPreparationDialog();
    }
}
