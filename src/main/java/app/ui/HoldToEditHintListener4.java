/*
 * Click handler that answers a plain click with a short full-width snackbar showing the
 * hold-to-edit message.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

public final class HoldToEditHintListener4 implements View.OnClickListener {
    public final OneResultFragment fragment;

    public HoldToEditHintListener4(OneResultFragment oneResultFragment) {
        this.fragment = oneResultFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The snackbar is anchored on the clicked view; Snackbar walks up from it to find a parent
        // to show in.
        Snackbar snackbar = Snackbar.make(view, this.fragment.getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT);
        // With a null listener the action button stays hidden, so the "Action" label is never
        // shown.
        snackbar.setAction("Action", null);
        // The snackbar spans the full width.
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }
}
