/*
 * Dialog button handler that leaves share-selection mode on a recipe screen: it hides the
 * checkboxes, hides the share-result button and unchecks every box before dismissing the dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import garvaria.science.plantsresearch.R;

public final class ClearShareResultListener implements DialogInterface.OnClickListener {

    public final OneRecipeFragment fragment;

    public ClearShareResultListener(OneRecipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OneRecipeFragment frag = fragment;
        frag.hideCheckBoxes();
        ((FloatingActionButton) frag.rootView.findViewById(R.id.fab_share_result)).setVisibility(View.GONE);
        frag.uncheckAllBoxes();
        dialog.dismiss();
    }
}
