package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

// Mostra a dica de segurar para editar.
public final class HoldToEditHintListener5 implements View.OnClickListener {
    public final SubjectFragment fragment;

    public HoldToEditHintListener5(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SubjectFragment frg = fragment;
        String holdToEdit = frg.o().getString(R.string.hold_to_edit);
        // Anchored to the clicked view, so the snackbar finds its parent from there rather than
        // from a fixed content view.
        Snackbar snackbarHoldToEdit = Snackbar.make(view, holdToEdit, Snackbar.LENGTH_SHORT);
        snackbarHoldToEdit.i();
        View snackView = snackbarHoldToEdit.c;
        ViewGroup.LayoutParams layoutParams = snackView.getLayoutParams();
        // Stretches the snackbar to the full width of its parent.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbarHoldToEdit.j();
    }
}
