/*
 * Dialog button handler that, whichever button fired, asks the held IngredientsFragment to show
 * its ingredient-type dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class RetryDialogListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment fragment;

    public RetryDialogListener(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.showIngredientTypeDialog();
    }
}
