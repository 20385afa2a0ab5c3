/*
 * Dialog button listener that cancels the dialog it belongs to, nothing else.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelDeleteClickListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
