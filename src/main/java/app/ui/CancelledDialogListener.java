/*
 * Button handler for dialogs of a OneIngredientFragment: shows a short snackbar with the cancelled
 * string through the fragment, then cancels the dialog.
 */
package app.ui;

import android.content.DialogInterface;

import garvaria.science.plantsresearch.R;

public class CancelledDialogListener implements DialogInterface.OnClickListener
{
	public final OneIngredientFragment fragment;

	public CancelledDialogListener(OneIngredientFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		fragment.showSnackbar(fragment.getResources().getString(R.string.cancelled), "short");
		dialog.cancel();
	}
}
