package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

/**
 * On tap, shows the "hold to edit" hint as a short snackbar anchored to the tapped view.
 */
public final class HoldToEditHintListener3 implements View.OnClickListener {
    public final OneResultFragment host;

    public HoldToEditHintListener3(OneResultFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        Snackbar snackbar = Snackbar.make(view, this.host.getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT);
        snackbar.setAction("Action", null);
        // Stretch the snackbar to the full width.
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }
}
