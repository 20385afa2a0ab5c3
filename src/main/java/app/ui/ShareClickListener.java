/*
 * Builds a plain-text summary of the paper shown in OnePaperFragment and opens the system share
 * chooser with it. Each detail is added only when its checkbox on the fragment is checked, in a
 * fixed order from title down to last visit. Three details are also skipped when they are empty or
 * still show the not_yet_assigned text. If none of nine checked details applies, only the DOI link
 * is sent.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import garvaria.science.plantsresearch.R;

public final class ShareClickListener implements View.OnClickListener {
    public final OnePaperFragment fragment;

    /**
     * Shares the checked details of a paper as plain text.
     *
     * @param fragment One paper fragment parent.
     */
    public ShareClickListener(OnePaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The snackbar is shown before the text is built, since building the chooser can take a
        // moment.
        fragment.showSnackbar(fragment.getResources().getString(R.string.snackbar_one_moment), "short");

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

        // The body always opens with the paper_info_sending_from line. Each section follows as a
        // blank line, a label line and the value line.
        String shareBody = fragment.getResources().getString(R.string.paper_info_sending_from) + "\n";
        if (fragment.titleCheckBox.isChecked()) {
            shareBody += "\n" + fragment.getString(R.string.string_Title) + " \n" + fragment.paperTitle + "\n";
        }
        if (fragment.authorsCheckBox.isChecked()) {
            shareBody += "\n" + fragment.getString(R.string.string_Authors) + " \n" + fragment.authors + "\n";
        }
        if (fragment.publishingDateCheckBox.isChecked()) {
            shareBody += "\n" + fragment.getString(R.string.string_Publication_date) + " \n" + fragment.publishingDate + "\n";
        }
        if (fragment.journalCheckBox.isChecked()) {
            shareBody += "\n" + fragment.getString(R.string.string_Journal) + " \n" + fragment.journal + "\n";
        }
        if (fragment.studyTypeCheckBox.isChecked()) {
            // The study type is added only when it is non-null, non-empty and not the
            // not_yet_assigned placeholder, so a checked box can still add nothing.
            if (fragment.studyType != null && !fragment.studyType.equals("") && !fragment.studyType.equals(fragment.getResources().getString(R.string.not_yet_assigned))) {
                shareBody += "\n" + fragment.getString(R.string.string_Type_of_study) + " \n" + fragment.studyType + "\n";
            }
        }
        if (fragment.ourReviewCheckBox.isChecked()) {
            shareBody += "\n" + fragment.getString(R.string.string_Plants_Research_Pro_review) + " \n" + fragment.paperReview + "\n";
        }
        if (fragment.externalReviewCheckBox.isChecked()) {
            if (fragment.externalReview != null && !fragment.externalReview.equals("") && !fragment.externalReview.equals(fragment.getResources().getString(R.string.not_yet_assigned))) {
                shareBody += "\n" + fragment.getString(R.string.string_External_reviews) + " \n" + fragment.externalReview + "\n";
            }
        }
        if (fragment.notesCheckBox.isChecked()) {
            shareBody += "\n" + fragment.getString(R.string.string_Notes) + " \n" + fragment.notesText + "\n";
        }
        if (fragment.doiCheckBox.isChecked()) {
            // The DOI is appended to the doi.org resolver prefix, so it becomes a link that opens
            // the article.
            shareBody += "\n" + fragment.getString(R.string.string_Article_link) + " \nhttp://doi.org/" + fragment.doi + "\n";
        }
        if (fragment.dateAddedCheckBox.isChecked()) {
            shareBody += "\n" + fragment.getString(R.string.string_Date_added) + " \n" + fragment.dateAdded + "\n";
        }
        if (fragment.lastVisitCheckBox.isChecked()) {
            if (fragment.lastViewed != null && !fragment.lastViewed.equals("") && !fragment.lastViewed.equals(fragment.getResources().getString(R.string.not_yet_assigned))) {
                shareBody += "\n" + fragment.getString(R.string.string_I_last_read_this_on) + " \n" + fragment.lastViewed + "\n";
            }
        }
        // Notes and date added are not part of this check. If only notes is checked, the notes
        // section and the link are both sent.
        if (!fragment.titleCheckBox.isChecked() && !fragment.authorsCheckBox.isChecked() && !fragment.publishingDateCheckBox.isChecked() && !fragment.journalCheckBox.isChecked() && !fragment.studyTypeCheckBox.isChecked() && !fragment.ourReviewCheckBox.isChecked() && !fragment.externalReviewCheckBox.isChecked() && !fragment.doiCheckBox.isChecked() && !fragment.lastVisitCheckBox.isChecked()) {
            //nothing has been selected so just write the link
            shareBody += "\n" + fragment.getString(R.string.string_Article_link) + " \nhttp://doi.org/" + fragment.doi + "\n";
        }
        // The subject comes from share_subject and the body from shareBody, as plain text for any
        // app that accepts it.
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, fragment.getString(R.string.share_subject));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        // createChooser always shows the picker titled share_using, even when the user has set a
        // default sharing app.
        fragment.startActivity(Intent.createChooser(sharingIntent, fragment.getString(R.string.share_using)));
    }
}
