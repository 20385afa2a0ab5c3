/*
 * Click handler that translates the paper's review into the given language. It logs the request
 * with the paper's doi, then either shows the spinner and starts the translation at once when the
 * don't-show preference is set, or first shows the translation warning with the same text.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public final class TranslatePaperReviewClickListener implements View.OnClickListener {

    public final OnePaperFragment fragment;
    public final String language;

    public TranslatePaperReviewClickListener(OnePaperFragment fragment, String language) {
        this.fragment = fragment;
        this.language = language;
    }

    @Override
    public void onClick(View v) {
        OnePaperFragment frag = fragment;
        frag.logTranslation("TranslateOnePaper_PaperReview", frag.doi);
        boolean warningDontShow = frag.sharedPreferences.getBoolean("DontShow_TranslationWarning", false);
        if (warningDontShow) {
            frag.onePaperSpinnerBar.setVisibility(View.VISIBLE);
            // The text sent is the localized review heading, a colon and a newline, then the
            // review itself.
            frag.launchGoogleTranslate(frag.getString(R.string.one_paper_our_review) + ": \n" + frag.paperReview, language);
        } else {
            frag.showTranslateWarning(frag.getString(R.string.one_paper_our_review) + ": \n" + frag.paperReview, language);
        }
    }
}
