/*
 * Dialog button handler that shows a one-moment snackbar and then opens a chooser for a plain-text
 * send intent with a fixed recipient and subject. If no app can take the intent, a
 * no-email-clients snackbar is shown instead.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.ui.MainActivity;

public final class ShareByEmailListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ShareByEmailListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.showSnackbar(
                activity.getResources().getString(
                        R.string.snackbar_one_moment), "short");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "PR-Suggested-Papers");
        // createChooser wraps the intent, and startActivity throws ActivityNotFoundException when
        // nothing can handle it, which is caught below.
        try {
            activity.startActivity(Intent.createChooser(intent, "Send papers"));
        } catch (android.content.ActivityNotFoundException ex) {
            activity.showSnackbar(
                    activity.getResources().getString(R.string.no_email_clients),
                    "long");
        }
    }
}
