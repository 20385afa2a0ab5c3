/*
 * Starts loading the water ingredients and shows the fragment's progress bar. 600 ms later it
 * replaces the bar with a dialog for choosing a water type that cannot be cancelled. The dialog's
 * choice list and its three buttons hand control to listener classes that all receive the same
 * IngredientsFragment.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

public final class WaterTypeClickListener implements DialogInterface.OnClickListener {

    public final IngredientsFragment fragment;

    public WaterTypeClickListener(IngredientsFragment ingredientsFragment) {
        this.fragment = ingredientsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {

        final IngredientsFragment instance = this.fragment;
        instance.loadIngredientsFor("waters");
        instance.progressBar.setVisibility(View.VISIBLE);

        // The Handler uses the clicking thread's looper, so the delayed code runs on that same
        // thread 600 ms after the click.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // If the fragment's view was destroyed during the wait, getView returns null and
                // nothing is hidden or shown.
                if (instance.getView() != null) {

                    instance.progressBar.setVisibility(View.INVISIBLE);
                    final String[] arrays = instance.getResources().getStringArray(R.array.water_types);

                    // Both fields are set before the dialog exists, so its listeners always find
                    // them already assigned.
                    instance.pendingIngredientKind = 1;
                    instance.selectedTypeIndex = 1;
                    AlertDialog.Builder builder = new AlertDialog.Builder(instance.getActivity(), R.style.RoundedAlertDialogTheme);
                    builder.setTitle(R.string.select_ingredient_type);
                    builder.setSingleChoiceItems(arrays, 0, new ChoiceDialogListener(instance));
                    builder.setPositiveButton(R.string.save_and_next, new ConfirmRefreshClickListener(instance));
                    builder.setNegativeButton(R.string.skip, new ConfirmClickListener2(instance));
                    builder.setNeutralButton(R.string.skip_all, new CancelAndRefreshListener3(instance));
                    // Back presses and outside taps cannot close the dialog. The created dialog is
                    // stored in currentDialog before it is shown.
                    builder.setCancelable(false);
                    (instance.currentDialog = builder.create()).show();
                }
            }
        }, 600);
    }
}
