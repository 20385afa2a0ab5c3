/*
 * Dialog button handler that reads an integer from the edit field and stores it as the result's
 * subject age with the current date. It then reloads the result, rebinds the views and shows an
 * updated-report snackbar.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

public final class SaveIntValueListener implements DialogInterface.OnClickListener {
    public final OneResultFragment fragment;
    public final EditText editText;

    public SaveIntValueListener(OneResultFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        String value = editText.getText().toString();
        // Empty input counts as 0, which shows as not assigned. So does text that parseInt
        // rejects: non-digits or values outside int range.
        int intValue;
        try {
            // A leading sign is accepted, so "-5" stores -5 and "+7" stores 7; no further range
            // check follows.
            intValue = value.length() < 1 ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            intValue = 0;
        }
        fragment.progressTracker.setResultSubjectAge(intValue, fragment.resultId, fragment.formatCurrentDate());
        // The steps run in order: save, then reload, then rebind the views, then show the
        // snackbar.
        fragment.resultViewModel.loadResult();
        fragment.bindResultToViews();
        fragment.showReportUpdatedSnackbar();
    }
}
