/*
 * Saves the value typed in the height dialog. It dismisses the dialog and stores the text with the
 * current date through the progress tracker. It then reloads the result, rebinds the views and
 * shows an updated snackbar.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

public final class EditSubjectHeightSaveListener implements DialogInterface.OnClickListener {
    public final OneResultFragment host;

    public final EditText input;

    public EditSubjectHeightSaveListener(OneResultFragment host, EditText input) {
        this.host = host;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String entered = input.getText().toString();
        int length = entered.length();
        OneResultFragment host = this.host;
        // Empty input stores the "not yet assigned" string instead, which the edit dialog turns
        // back into an empty field.
        String value = length < 1 ? host.getResources().getString(R.string.not_yet_assigned) : entered;
        host.progressTracker.setResultSubjectHealth(host.resultId, value, host.formatCurrentDate());
        host.resultViewModel.loadResult();
        host.bindResultToViews();
        host.showReportUpdatedSnackbar();
    }
}
