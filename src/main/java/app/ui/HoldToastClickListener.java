/*
 * Click handler on the one-ingredient screen that shows the hold_to_google string in a short
 * snackbar through the fragment.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

final class HoldToastClickListener implements View.OnClickListener {
    private final OneIngredientFragment fragment;

    HoldToastClickListener(OneIngredientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showSnackbar(fragment.getResources().getString(R.string.hold_to_google), "short");
    }
}
