package app.ui;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

/**
 * Builds and shows the no-references dialog. It must run on the UI thread because it shows a
 * dialog.
 */
public class NoReferencesRunnable implements Runnable
{
	public final PapersFragment.ReferencesHolder holder;

	public NoReferencesRunnable(PapersFragment.ReferencesHolder holder) { this.holder = holder; }

	@Override
	public void run()
	{
		PapersFragment fragment = holder.fragment;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder (fragment.h(),
			R.style.RoundedAlertDialogTheme);
		String dialogTitle = fragment.p(R.string.no_references);
		alertDialog.a.d = dialogTitle;
		String message = fragment.p(R.string.no_references_text);
		alertDialog.a.f = message;
		// Pressing OK hands control to RefreshAfterDismissListener.
		alertDialog.h(fragment.p(R.string.dialog_ok), new RefreshAfterDismissListener(fragment));
		alertDialog.a.m = false;
		alertDialog.a();
		alertDialog.k();
	}
}
