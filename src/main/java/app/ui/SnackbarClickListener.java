/*
 * Click handler that shows the date_modified message in a short, full-width snackbar.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

public final class SnackbarClickListener implements View.OnClickListener {
    public final OneResultFragment owner;

    public SnackbarClickListener(OneResultFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Anchored to the clicked view, from which Snackbar finds a parent to show in.
        Snackbar snackbar = Snackbar.make(view, this.owner.getResources().getString(R.string.date_modified), Snackbar.LENGTH_SHORT);
        // With a null listener the snackbar shows no action button.
        snackbar.setAction("Action", null);
        // The snackbar spans the full width.
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }
}
