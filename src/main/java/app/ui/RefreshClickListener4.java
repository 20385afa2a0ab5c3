/*
 * Click handler that delegates to the owner's showHoldToEditHint, so a plain tap only points the
 * user to the long press.
 */
package app.ui;

import android.view.View;

/** Shows the hold to edit hint */
public final class RefreshClickListener4 implements View.OnClickListener {
    public final OneRecipeFragment owner;

    public RefreshClickListener4(OneRecipeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.showHoldToEditHint();
    }
}
