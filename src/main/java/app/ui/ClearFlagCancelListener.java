/*
 * Cancel button listener that clears the ingredients fragment's dialogShowing flag and then
 * cancels the dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class ClearFlagCancelListener implements DialogInterface.OnClickListener {

    public final IngredientsFragment fragment;

    public ClearFlagCancelListener(IngredientsFragment ingredientsFragment) {

        this.fragment = ingredientsFragment;

    }

    @Override

    public final void onClick(DialogInterface dialog, int index) {
        /*
         * CANCEL THE DIALOG
         */
        this.fragment.dialogShowing = false;
        // The flag is reset before cancelling, so the fragment already treats the dialog as closed
        // once this button is pressed.
        dialog.cancel();
    }

}
