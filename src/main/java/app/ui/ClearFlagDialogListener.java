/*
 * On any button click, sets the IngredientsFragment's dialogShowing flag to false and then cancels
 * the dialog, whatever button index arrives in which.
 */
package app.ui;

import android.content.DialogInterface;

public final class ClearFlagDialogListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment fragment;
    public ClearFlagDialogListener(IngredientsFragment ingredientsFragment) { fragment = ingredientsFragment; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.dialogShowing = false;
        dialog.cancel();
    }
}
