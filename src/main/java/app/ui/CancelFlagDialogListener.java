/*
 * Dialog button handler for IngredientsFragment that clears the fragment's dialogShowing flag and
 * then cancels the dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelFlagDialogListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment fragment;

    public CancelFlagDialogListener(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The flag goes false first, whichever button was pressed.
        this.fragment.dialogShowing = false;
        dialogInterface.cancel();
    }
}
