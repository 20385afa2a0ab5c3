package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

/**
 * Shows a hint prompting the user to hold the button
 * to trigger an Edit action.
 */
public final class HoldToEditClickListener implements View.OnClickListener {
    private final OneResultFragment fragment;

    public HoldToEditClickListener(OneResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // A tap only shows a hint, because editing needs a long press. The snackbar spans the full
        // width.
        Snackbar snackbar = Snackbar.make(v, fragment.getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT);
        snackbar.setAction("Action", null);
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }
}
