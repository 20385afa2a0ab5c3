/*
 * Click handler that logs a translation event with the paper's DOI, then sends the labelled paper
 * title and the link either straight to translation or first through a warning dialog.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public final class TranslateClickListener implements View.OnClickListener {

    public final OnePaperFragment owner;
    public final String link;

    public TranslateClickListener(OnePaperFragment owner, String link) {
        this.owner = owner;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        owner.logTranslation("TranslateOnePaper_PaperTitle", owner.doi);
        // The flag defaults to false, so the warning appears until it is stored as true; only the
        // direct path shows the spinner.
        boolean dontShow = owner.sharedPreferences.getBoolean("DontShow_TranslationWarning", false);
        if (dontShow) {
            owner.onePaperSpinnerBar.setVisibility(View.VISIBLE);
            owner.launchGoogleTranslate(owner.getString(R.string.one_paper_article_title) +
                    ": \n" + owner.paperTitle, link);
        } else {
            owner.showTranslateWarning(owner.getString(R.string.one_paper_article_title) + ": \n"
                    + owner.paperTitle, link);
        }
    }
}
