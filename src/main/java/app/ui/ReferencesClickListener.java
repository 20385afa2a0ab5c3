/*
 * Click handler for a recipe's references control: when linkCount is positive it posts deferred
 * task 2 to the fragment's background handler; otherwise it shows a dialog saying there are no
 * references, closed only by its OK button.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

public final class ReferencesClickListener implements View.OnClickListener {

    public final OneRecipeFragment fragment;

    public ReferencesClickListener(OneRecipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OneRecipeFragment frag = this.fragment;
        if (frag.linkCount > 0) {
            frag.backgroundHandler.post(new DeferredActionTask(2, frag));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(frag.requireActivity(),
                    R.style.RoundedAlertDialogTheme);
            builder.setTitle(frag.getResources().getString(R.string.no_references));
            builder.setMessage(frag.getResources().getString(R.string.no_references_text));
            builder.setPositiveButton(frag.getResources().getString(R.string.dialog_ok), new DismissDialogListener4());
            // Being non-cancelable, the dialog ignores back presses and outside taps.
            builder.setCancelable(false);
            builder.create();
            builder.show();
        }
    }
}
