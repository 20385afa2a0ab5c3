/*
 * Dialog button handler that only cancels the dialog it belongs to.
 */
package app.ui;

import android.content.DialogInterface;

public class CancelDialogListenerThree implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
