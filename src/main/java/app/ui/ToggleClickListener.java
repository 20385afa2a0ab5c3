/*
 * A click calls showNoOptions on the owner only while its fabHidden flag is false; otherwise it
 * does nothing.
 */
package app.ui;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener
{
	public final OnePaperFragment owner;

	public ToggleClickListener(OnePaperFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(View view)
	{
		if (!owner.fabHidden)
		{
			owner.showNoOptions();
		}
	}
}
