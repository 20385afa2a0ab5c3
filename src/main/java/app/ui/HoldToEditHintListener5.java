/*
 * Shows a short hold-to-edit hint as a snackbar when the view is tapped, stretching the snackbar
 * to the full width of its parent.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

// Mostra a dica de segurar para editar.
public final class HoldToEditHintListener5 implements View.OnClickListener {
    public final OneResultFragment fragment;

    public HoldToEditHintListener5(OneResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String holdToEdit = fragment.getResources().getString(R.string.hold_to_edit);
        Snackbar snackbarHoldToEdit = Snackbar.make(view, holdToEdit, Snackbar.LENGTH_SHORT);
        snackbarHoldToEdit.setAction("Action", null);
        View snackView = snackbarHoldToEdit.getView();
        // The snackbar's own view is widened through its layout params before show, so the bar
        // spans its parent instead of keeping its default width.
        ViewGroup.LayoutParams layoutParams = snackView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbarHoldToEdit.show();
    }
}
