/*
 * Cancels the tapped dialog and then opens the add-ingredient dialog of the given
 * IngredientsFragment, whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

public final class RecipeCancelListener implements DialogInterface.OnClickListener {

    public final IngredientsFragment fragment;

    public RecipeCancelListener(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface source, int which) {
        source.cancel();
        fragment.showAddIngredientDialog();
    }
}
