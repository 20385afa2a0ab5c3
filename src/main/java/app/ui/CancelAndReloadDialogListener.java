/*
 * Dialog button handler tied to an IngredientsFragment; the current dialog is cancelled first, so
 * it is closed before the add-ingredient dialog opens again.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * Cancels the dialog and then shows the add-ingredient dialog.
 */
public final class CancelAndReloadDialogListener implements DialogInterface.OnClickListener {
    private final IngredientsFragment fragment;

    public CancelAndReloadDialogListener(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.showAddIngredientDialog();
    }
}
