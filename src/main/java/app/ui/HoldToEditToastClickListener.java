/*
 * Click handler that has OneIngredientFragment show its hold_to_edit string through the fragment's
 * own showSnackbar, using the "short" duration key.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public final class HoldToEditToastClickListener implements View.OnClickListener {
    public final OneIngredientFragment fragment;

    public HoldToEditToastClickListener(OneIngredientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        OneIngredientFragment fragment = this.fragment;
        fragment.getClass();
        // The duration is passed as the text key "short", not as a Snackbar constant.
        fragment.showSnackbar(fragment.getResources().getString(R.string.hold_to_edit), "short");
    }
}
