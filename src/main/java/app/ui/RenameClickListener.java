/*
 * Dialog button handler that saves the text typed into the given EditText as the result's subject,
 * together with the date from formatCurrentDate. It then reloads the result, rebinds the views and
 * confirms the change with a snackbar.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

final class RenameClickListener implements DialogInterface.OnClickListener {
    private final OneResultFragment fragment;
    private final EditText input;

    RenameClickListener(OneResultFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        String result = input.getText().toString();

        // An empty entry is stored as the not_yet_assigned string, never as an empty value.
        if (result.length() < 1) {
            result = fragment.getResources().getString(R.string.not_yet_assigned);
        }

        fragment.progressTracker.setResultSubjectResults(fragment.resultId, result, fragment.formatCurrentDate());
        fragment.resultViewModel.loadResult();
        fragment.bindResultToViews();
        fragment.showReportUpdatedSnackbar();
    }
}
