/*
 * Share button handler: shows a short one-moment snackbar, then opens the system chooser with a
 * plain-text send intent carrying the recommend subject string and the app's store page link as
 * its text.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.ui.MainActivity;

public final class ShareAppClickListener implements DialogInterface.OnClickListener
{
	public final MainActivity activity;
	
	public ShareAppClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		String textMessage = activity.getResources().getString(R.string.snackbar_one_moment);
		activity.showSnackbar(textMessage, "short");
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.recommend_app_subject));
		String recommendText = "https://play.google.com/store/apps/details?id=garvaria.science.plantsresearch";
		emailIntent.putExtra(Intent.EXTRA_TEXT, recommendText);

		// If no activity can handle the chooser intent, startActivity throws
		// ActivityNotFoundException and a long no_email_clients snackbar is shown instead of
		// crashing.
		try
		{
			activity.startActivity(Intent.createChooser(emailIntent, "Share App via"));
		} catch (ActivityNotFoundException ex)
		{
			activity.showSnackbar(activity.getResources().getString(R.string.no_email_clients), "long");
		}
	}
}
