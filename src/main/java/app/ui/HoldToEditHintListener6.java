/*
 * Click handler for an ingredient screen that shows a short snackbar hinting that the item must be
 * held to edit it, without changing anything.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public final class HoldToEditHintListener6 implements View.OnClickListener {
    public final OneIngredientFragment fragment;

    public HoldToEditHintListener6(OneIngredientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OneIngredientFragment frag = fragment;
        frag.showSnackbar(frag.getResources().getString(R.string.hold_to_edit),"short");
    }
}
