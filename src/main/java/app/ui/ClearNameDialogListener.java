/*
 * Cancels the dialog, empties the owner's preparationDraft, then calls showPreparationDialog, so
 * the reset happens before that dialog is shown again.
 */
package app.ui;

import android.content.DialogInterface;

public class ClearNameDialogListener implements DialogInterface.OnClickListener
{
	public final RecipesFragment owner;

	public ClearNameDialogListener(RecipesFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		owner.preparationDraft = "";
		owner.showPreparationDialog();
	}
}
