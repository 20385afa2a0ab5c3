/*
 * Save button listener for a naming dialog in OneResultFragment. It dismisses the dialog and
 * stores the typed text for the current result through progressTracker. It then reloads the
 * result, rebinds the views and shows an updated snackbar.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

public final class SaveNameDialogListener implements DialogInterface.OnClickListener {

    public final OneResultFragment fragment;
    public final EditText input;

    public SaveNameDialogListener(OneResultFragment resultFragment, EditText et) {

        this.fragment = resultFragment;
        this.input = et;

    }

    @Override

    public final void onClick(DialogInterface dialog, int index) {

        /*
         * ASSIGN OR REASSIGN NOTE
         */
        dialog.dismiss();

        /* INSERT THE DATA INTO THE DATABASE */
        String inputString = this.input.getText().toString();
        int inputLenght = inputString.length();

        // Empty input is replaced with the not_yet_assigned string, so an empty value is never
        // stored; whitespace-only input has length 1 or more and is kept as typed.
        if (inputLenght < 1) {
            inputString = this.fragment.getResources().getString(R.string.not_yet_assigned);
        }

        // The value is stored under the fragment's resultId, with the date from formatCurrentDate.
        this.fragment.progressTracker.setResultSubjectWeight(this.fragment.resultId, inputString, fragment.formatCurrentDate());
        // The reload is requested right after the write and before the views are rebound.
        this.fragment.resultViewModel.loadResult();
        /*
         * SET THE NOTE ON UI
         */
        this.fragment.bindResultToViews();
        /*
         * UPDATED OK SNACKBAR
         */
        this.fragment.showReportUpdatedSnackbar();

    }

}
