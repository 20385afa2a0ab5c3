/*
 * Click handler that opens the IngredientsFragment's add-ingredient dialog, ignoring which view
 * was clicked.
 */
package app.ui;

import android.view.View;

public final class OwnerClickListener implements View.OnClickListener {
    public final IngredientsFragment owner;

    public OwnerClickListener(IngredientsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.showAddIngredientDialog();
    }
}
