/*
 * Saves the typed subject name for the fragment's result together with the formatted current date,
 * then reloads the result, rebinds the views and shows the updated snackbar, in that order.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

public class SaveItemNameListener implements DialogInterface.OnClickListener
{
	public final OneResultFragment fragment;
	public final EditText input;

	public SaveItemNameListener(OneResultFragment fragment, EditText input)
	{
		this.fragment = fragment;
		this.input = input;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		String oldName = this.input.getText().toString();
		// Example: an empty field stores the not_yet_assigned string instead of an empty name.
		if (oldName.length() < 1)
			oldName = fragment.getResources().getString(R.string.not_yet_assigned);
		fragment.progressTracker.setResultSubjectName(fragment.resultId, oldName, fragment.formatCurrentDate());
		fragment.resultViewModel.loadResult();
		fragment.bindResultToViews();
		fragment.showReportUpdatedSnackbar();
	}
}
