/*
 * Dialog button handler for the ingredients screen that cancels the open dialog, then has the
 * fragment reopen its add-ingredient dialog.
 */
package app.ui;

import android.content.DialogInterface;

final class CancelClickListener4 implements DialogInterface.OnClickListener {
    private final IngredientsFragment fragment;

    CancelClickListener4(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        fragment.showAddIngredientDialog();
    }
}
