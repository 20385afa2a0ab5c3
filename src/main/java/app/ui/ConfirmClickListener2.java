/*
 * Dialog button handler for the ingredients screen that opens the add-quantity dialog without
 * itself dismissing or cancelling this dialog.
 */
package app.ui;

import android.content.DialogInterface;

final class ConfirmClickListener2 implements DialogInterface.OnClickListener {
    private final IngredientsFragment fragment;

    ConfirmClickListener2(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.showAddQuantityDialog();
    }
}
