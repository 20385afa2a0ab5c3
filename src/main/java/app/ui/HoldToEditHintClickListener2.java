/*
 * Click handler that asks the owner to show the hold-to-edit text as a short snackbar, telling the
 * user that a long press is needed to edit.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

/** Shows the hold to edit hint */
public final class HoldToEditHintClickListener2 implements View.OnClickListener {
    public final OneIngredientFragment owner;

    public HoldToEditHintClickListener2(OneIngredientFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.showSnackbar(owner.getResources().getString(R.string.hold_to_edit), "short");
    }
}
