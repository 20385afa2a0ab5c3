/*
 * Shows a short snackbar with the recipe_name text whenever the bound view is tapped, stretched to
 * the full width of its parent.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

public final class SnackbarClickListener2 implements View.OnClickListener {
    public final OneResultFragment owner;

    public SnackbarClickListener2(OneResultFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Shows the recipe_name text anchored at the tapped view, short and full width.
     */
    @Override
    public void onClick(View view) {
        Snackbar
                snackbar = Snackbar.make(view, this.owner.getResources().
                        getString(R.string.recipe_name), Snackbar.LENGTH_SHORT);
        // Material's Snackbar hides its action button when the listener is null, so the "Action"
        // label is not shown.
        snackbar.setAction("Action", null);
        View snackbarView = snackbar.getView();
        ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
        // The params object returned by getLayoutParams is changed in place, and no
        // setLayoutParams call follows.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }
}
