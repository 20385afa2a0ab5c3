/*
 * Dialog button handler that saves the edited subject name of the current report with the
 * fragment's current date, reloads the results, shows an update snackbar and then opens the age
 * dialog as the next step.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

public final class SaveEditTextListener implements DialogInterface.OnClickListener {
    public final ResultsFragment fragment;
    public final EditText editText;

    public SaveEditTextListener(ResultsFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String updatedTitle = editText.getText().toString();
        ResultsFragment frag = fragment;
        frag.repository.setResultSubjectName(frag.reportId, updatedTitle, frag.currentDate());
        frag.viewModel.loadResults();
        frag.showReportUpdatedSnackbar();
        frag.showEditAgeDialog();
    }
}
