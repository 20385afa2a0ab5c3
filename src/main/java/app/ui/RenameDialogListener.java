/*
 * Saves the text typed into the EditText as the current result's subject, using the
 * not_yet_assigned string when the field is empty, then reloads the result, rebinds the views and
 * shows the report-updated snackbar.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

public final class RenameDialogListener implements DialogInterface.OnClickListener {
    public final OneResultFragment fragment;
    public final EditText input;
    public RenameDialogListener(OneResultFragment oneResultFragment, EditText editText) { fragment = oneResultFragment; input = editText; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first; the text is still read afterwards through the kept
        // EditText reference.
        dialog.dismiss();
        String text = input.getText().toString();
        if (text.length() < 1) {
            text = fragment.getResources().getString(R.string.not_yet_assigned);
        }
        // Writes the text with resultId and the formatted current date; the reload and rebind that
        // follow make the views show the saved value.
        fragment.progressTracker.setResultSubjectHeight(fragment.resultId, text, fragment.formatCurrentDate());
        fragment.resultViewModel.loadResult();
        fragment.bindResultToViews();
        fragment.showReportUpdatedSnackbar();
    }
}
