/*
 * Click handler that shows the hold_to_edit string through OneIngredientFragment's showSnackbar
 * with the "short" duration keyword.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public final class HoldToEditHintListener2 implements View.OnClickListener {
    public final OneIngredientFragment owner;

    public HoldToEditHintListener2(OneIngredientFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.showSnackbar(this.owner.getResources().getString(R.string.hold_to_edit), "short");
    }
}
