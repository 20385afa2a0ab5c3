/*
 * Dialog button handler that ends delete mode on the ingredients screen. It clears the fragment
 * flag and the adapter highlight, redraws the list and vibrates if enabled.
 */
package app.ui;

import android.content.DialogInterface;

final class ResetClickListener2 implements DialogInterface.OnClickListener {
    private final IngredientsFragment fragment;

    ResetClickListener2(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteModeStarted = false;
        fragment.ingredientAdapter.highlighted = false;

        fragment.ingredientAdapter.notifyDataSetChanged();

        fragment.vibrateIfEnabled();
    }
}
