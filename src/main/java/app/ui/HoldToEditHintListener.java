/*
 * Answers a plain tap by showing the host's hold_to_edit text in a short snackbar, through the
 * fragment's own showSnackbar helper.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public final class HoldToEditHintListener implements View.OnClickListener {
    public final OneIngredientFragment host;
    public HoldToEditHintListener(OneIngredientFragment oneIngredientFragment) { this.host = oneIngredientFragment; }

    public final void onClick(View view) {
        OneIngredientFragment oneIngredientFragment = this.host;
        oneIngredientFragment.showSnackbar(oneIngredientFragment.getResources().getString(R.string.hold_to_edit), "short");
    }
}
