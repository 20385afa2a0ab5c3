package app.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

/**
 * A plain tap only shows the hold_to_edit message. Width -1 (MATCH_PARENT) stretches the bar
 * across the parent.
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
        Snackbar h = Snackbar.make(view, fragment.getResources().getString(R.string.hold_to_edit), -1);
        h.setAction("Action", null);
        h.getView().getLayoutParams().width = -1;
        h.show();
    }
}
