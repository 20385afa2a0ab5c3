/*
 * Cancels the tapped dialog and then opens the references dialog of the given IngredientsFragment,
 * whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

public final class IngredientCancelListener implements DialogInterface.OnClickListener {

    public final IngredientsFragment fragment;

    public IngredientCancelListener(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface source, int which) {
        source.cancel();

        fragment.showReferencesDialog();
    }
}
