/*
 * Click handler that shows the hold-to-edit hint in a short snackbar. The snackbar is anchored to
 * the clicked view and stretched to full width.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

/** Shows the hold to edit hint in a snackbar */
public final class HoldToEditSnackbarClickListener implements View.OnClickListener {
    public final OneResultFragment owner;

    public HoldToEditSnackbarClickListener(OneResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Snackbar.make walks up from the clicked view to find a suitable parent, so the clicked
        // view itself works as the anchor.
        Snackbar snackbar = Snackbar.make(v, owner.getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT);
        snackbar.setAction("Action", null);
        final ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        // Changes the existing params object in place before show(), so the bar fills its parent's
        // width.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT; //or any other fixed value
        snackbar.show();
    }
}
