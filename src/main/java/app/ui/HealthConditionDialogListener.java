/*
 * Positive-button handler for a health-condition edit dialog. It dismisses the dialog and saves
 * the entered text by calling setResultSubjectRecipeDuration on the progress tracker with the
 * fragment's resultId and the current date. It then reloads the result, rebinds the views and
 * shows a report-updated snackbar.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

public final class HealthConditionDialogListener implements DialogInterface.OnClickListener {
    public final OneResultFragment owner;
    public final EditText input;

    public HealthConditionDialogListener(OneResultFragment oneResultFragment, EditText editText) {
        this.owner = oneResultFragment;
        this.input = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        String text = this.input.getText().toString();
        // Empty input is stored as the not-yet-assigned string instead of an empty string. Any
        // non-empty text, even a single space, is saved unchanged.
        String string = text.length() < 1 ? this.owner.getResources().getString(R.string.not_yet_assigned) : text;
        OneResultFragment oneResultFragment = this.owner;
        oneResultFragment.progressTracker.setResultSubjectRecipeDuration(oneResultFragment.resultId, string, oneResultFragment.formatCurrentDate());
        this.owner.resultViewModel.loadResult();
        this.owner.bindResultToViews();
        this.owner.showReportUpdatedSnackbar();
    }
}
