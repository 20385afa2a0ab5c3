/*
 * Dismisses the dialog, then, if the weakly referenced activity still exists, posts an
 * OpenRecipesRunnable for the owner with argument 0 to the UI thread.
 */
package app.ui;

import android.content.DialogInterface;

public class DismissUiListener implements DialogInterface.OnClickListener
{
	public final OnePaperFragment owner;

	public DismissUiListener(OnePaperFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
		if (owner.activityRef.get() != null)
		{
			owner.activityRef.get().runOnUiThread(new OpenRecipesRunnable(owner, 0));
		}
	}
}
