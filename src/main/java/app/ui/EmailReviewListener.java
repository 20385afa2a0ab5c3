/*
 * Dialog button listener that opens an email chooser for sending a review of the paper shown in
 * OnePaperFragment to a fixed address. A short snackbar appears first, and the subject embeds the
 * fragment's paperTitle.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import garvaria.science.plantsresearch.R;

public final class EmailReviewListener implements DialogInterface.OnClickListener {

    public final OnePaperFragment fragment;

    public EmailReviewListener(OnePaperFragment paperFragment) {

        this.fragment = paperFragment;

    }

    @Override

    public final void onClick(DialogInterface dialog, int index) {
        String[] speciesTypes = OnePaperFragment.speciesTypes;
        OnePaperFragment me = this.fragment;
        me.showSnackbar(me.getResources().getString(R.string.snackbar_one_moment), "short");
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type steers the chooser toward mail apps, unlike the text/plain type
        // used for general feedback.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@example.com"});
        // For example, a paperTitle of "Aloe study" gives the subject "PR-User-Review: Aloe
        // study"; a null title is appended as the text null.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "PR-User-Review: " + me.paperTitle);
        // A missing handler is caught and reported in a short snackbar instead of crashing.
        try {
            me.startActivity(Intent.createChooser(emailIntent, "Send comments"));
        } catch (ActivityNotFoundException ex) {
            me.showSnackbar(me.getResources().getString(R.string.no_email_clients), "short");
        }

    }

}
