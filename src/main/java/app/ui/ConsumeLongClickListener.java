package app.ui;

import android.view.View;

/**
 * Returning true marks the long press as handled, so no click or context menu follows it.
 */
public class ConsumeLongClickListener implements View.OnLongClickListener
{
	@Override
	public boolean onLongClick(View v)
	{
		return true; // consume the long click
	}
}
