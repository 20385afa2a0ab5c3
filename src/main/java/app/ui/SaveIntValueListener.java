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
        // Empty input counts as 0. Other text goes to parseInt, which throws on non-digits or on
        // values outside int range.
        int intValue = value.length() < 1 ? 0 : Integer.parseInt(value);
        // Saved before refresh and rebind so the views show the new value.
        fragment.progressTracker.setResultSubjectAge(intValue, fragment.resultId, fragment.formatCurrentDate());
        fragment.resultViewModel.loadResult();
        fragment.bindResultToViews();
        fragment.showReportUpdatedSnackbar();
    }
}
