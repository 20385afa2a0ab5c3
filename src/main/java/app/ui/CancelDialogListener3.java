/*
 * Dialog button handler that cancels the clicked dialog and then asks the held IngredientsFragment
 * to show its add-ingredient dialog in its place.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelDialogListener3 implements DialogInterface.OnClickListener {
    public final IngredientsFragment fragment;

    public CancelDialogListener3(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.fragment.showAddIngredientDialog();
    }
}
