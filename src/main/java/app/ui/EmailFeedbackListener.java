/*
 * Dialog button listener that starts a plain-text email to a fixed contact address from
 * MainActivity. It first shows a short "one moment" snackbar. It then builds an ACTION_SEND intent
 * with the recipient and the subject and launches it through a system chooser. If no app can take
 * the intent, it reports this in a long snackbar.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.ui.MainActivity;

public final class EmailFeedbackListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public EmailFeedbackListener(MainActivity mainActivity) {

        this.activity = mainActivity;

    }

    @Override

    public final void onClick(DialogInterface dialog, int index) {
        int i = MainActivity.DEFAULT_VALUE;
        MainActivity me = this.activity;
        String snackText = me.getResources().getString(R.string.snackbar_one_moment);
        me.showSnackbar(snackText, "short");
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // With text/plain, any app that accepts shared text can appear in the chooser, not only
        // mail clients.
        emailIntent.setType("text/plain");
        String[] recipients = new String[]{"contact@example.com"};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "PR-Contact");
        // If no activity can handle the chooser intent, the ActivityNotFoundException is caught
        // and shown as a long snackbar, so the app does not crash.
        try {
            me.startActivity(Intent.createChooser(emailIntent, "Send comments"));
        } catch (ActivityNotFoundException ex) {
            me.showSnackbar(me.getString(R.string.no_email_clients), "long");
        }
    }

}
