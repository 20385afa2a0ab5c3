package app.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.ui.MainActivity;

/**
 * Dialog button handler that opens the Play subscriptions page with an ACTION_VIEW intent. It
 * shows a wait snackbar first and dismisses the dialog at the end.
 */
public final class SubscriptionClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public SubscriptionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showSnackbar(activity.getResources().getString(R.string.snackbar_one_moment), "short");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions?sku=premium&package=com.example.plantsresearch"));

        // If no installed app can handle the intent, startActivity throws
        // ActivityNotFoundException. The catch shows a long snackbar instead of letting the app
        // crash.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.showSnackbar(activity.getResources().getString(R.string.cannot_open_play_store), "long");
        }
        // Dismissal runs in both outcomes, since the catch does not return.
        dialog.dismiss();
    }
}
