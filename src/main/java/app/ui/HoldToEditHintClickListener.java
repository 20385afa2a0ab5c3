/*
 * Click handler for OneResultFragment that builds a short Snackbar on the tapped view with the
 * hold_to_edit string and widens it before showing it.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

/**
 * A plain tap only shows the hold_to_edit message, in a bar stretched across the parent.
 */
public final class HoldToEditHintClickListener implements View.OnClickListener {
    public final OneResultFragment fragment;

    public HoldToEditHintClickListener(OneResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        OneResultFragment fragment = this.fragment;
        fragment.getClass();
        Snackbar snackbar = Snackbar.make(view, fragment.getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT);
        // With a null listener, the Snackbar shows no action button, so the "Action" label is not
        // shown.
        snackbar.setAction("Action", null);
        // The layout params are changed in place before show(), so the bar is laid out at full
        // width from the start.
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }
}
