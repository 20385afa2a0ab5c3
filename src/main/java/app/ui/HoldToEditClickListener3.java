/*
 * A plain click on the result screen shows a short, full-width snackbar carrying the hold-to-edit
 * hint.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

public final class HoldToEditClickListener3 implements View.OnClickListener {

    public final OneResultFragment fragment;

    public HoldToEditClickListener3(OneResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The snackbar is anchored on the clicked view, and Snackbar.make finds a suitable parent
        // from it.
        Snackbar snackbar = Snackbar.make(view, this.fragment.getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT);
        // A null listener leaves the snackbar without an action button.
        snackbar.setAction("Action", null);
        ViewGroup.LayoutParams layoutParams = snackbar.getView().getLayoutParams();
        // The bar spans the full width.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }
}
