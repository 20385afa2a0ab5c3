/*
 * Click handler that asks the OneRecipeFragment to show its hold-to-edit hint, whatever view was
 * clicked.
 */
package app.ui;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
    public final OneRecipeFragment owner;

    public RefreshClickListener(OneRecipeFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.showHoldToEditHint();
    }
}
