/*
 * Builds and shows the no_references dialog on the holder fragment's activity when run.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

public class NoReferencesRunnable implements Runnable
{
	public final PapersFragment holder;

	public NoReferencesRunnable(PapersFragment holder) { this.holder = holder; }

	@Override
	public void run()
	{
		PapersFragment fragment = holder;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder (fragment.getActivity(),
			R.style.RoundedAlertDialogTheme);
		String dialogTitle = fragment.getString(R.string.no_references);
		alertDialog.setTitle(dialogTitle);
		String message = fragment.getString(R.string.no_references_text);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton(fragment.getString(R.string.dialog_ok), new RefreshAfterDismissListener(fragment));
		// Not cancelable, so Back or an outside tap cannot close it; the only way out is OK, which
		// runs RefreshAfterDismissListener.
		alertDialog.setCancelable(false);
		alertDialog.create();
		alertDialog.show();
	}
}
