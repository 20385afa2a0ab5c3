/*
 * Dialog button handler that cancels its dialog and then reopens the fragment's add-ingredient
 * dialog, so the user returns to that dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelDialogListener11 implements DialogInterface.OnClickListener {
    public final IngredientsFragment fragment;

    public CancelDialogListener11(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.showAddIngredientDialog();
    }
}
