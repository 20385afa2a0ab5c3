/*
 * Dialog button handler that cancels the current dialog and then reopens the add-ingredient dialog
 * on the same ingredients screen.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelThenRefreshListener implements DialogInterface.OnClickListener {

    public final IngredientsFragment fragment;

    public CancelThenRefreshListener(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.showAddIngredientDialog();
    }
}
