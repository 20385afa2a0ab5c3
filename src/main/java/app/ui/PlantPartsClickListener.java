/*
 * Dialog button handler that loads the plant ingredient set and shows a progress bar. 600 ms
 * later, on the main thread, it opens a non-cancelable multi-choice dialog of plant parts. The
 * checked indexes collect in one list shared by PlantPartChoiceListener and
 * SavePlantPartsListener. Skip goes to RetryDialogListener, Skip all goes to CancelResetListener,
 * and the built dialog is kept as the fragment's currentDialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

import garvaria.science.plantsresearch.R;

public final class PlantPartsClickListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment fragment;

    public PlantPartsClickListener(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.loadIngredientsFor("plants");
        fragment.progressBar.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If getView() is null once the 600 ms delay ends, nothing is shown.
                if (fragment.getView() != null) {
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    // nameInput is reset so that SavePlantPartsListener builds its ';'-joined text
                    // from an empty start.
                    fragment.nameInput = "";
                    final ArrayList<Integer> selectedItemsIds = new ArrayList<>();
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.
                            getActivity(), R.style.RoundedAlertDialogTheme);
                    builder.setTitle(R.string.choose_plant_part);
                    // Passing null for the checked array starts with every part unchecked.
                    builder.setMultiChoiceItems(fragment.plantParts, null,
                            new PlantPartChoiceListener(selectedItemsIds));
                    builder.setPositiveButton(
                            R.string.save_and_next, new SavePlantPartsListener(
                                    fragment, selectedItemsIds));
                    builder.setNegativeButton(R.string.skip, new RetryDialogListener(
                            fragment));
                    builder.setNeutralButton(R.string.skip_all,
                            new CancelResetListener(fragment));
                    // The dialog is not cancelable, so the back key or an outside tap cannot close
                    // it; one of the three buttons must be used.
                    builder.setCancelable(false);
                    fragment.currentDialog = builder.create();
                    fragment.currentDialog.show();
                }
            }
        }, 600);
    }
}
