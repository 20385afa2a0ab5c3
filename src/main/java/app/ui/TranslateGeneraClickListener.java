/*
 * Logs a translation event for the paper's DOI and builds text from the genera-investigated label
 * plus the owner's species. It then either translates at once with the spinner shown, or shows the
 * translation warning first.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public class TranslateGeneraClickListener implements View.OnClickListener {

    public final OnePaperFragment owner;
    public final String text;

    public TranslateGeneraClickListener(OnePaperFragment owner, String text) {
        this.owner = owner;
        this.text = text;
    }


    @Override
    public void onClick(View v) {
        owner.logTranslation("TranslateOnePaper_GeneraInv", owner.doi);

        // A true DontShow_TranslationWarning preference skips the warning and translates directly;
        // false, the default, shows the warning.
        boolean shouldShowDialog = owner.sharedPreferences.getBoolean("DontShow_TranslationWarning", false);

        final String toTranslate = (owner.getString(R.string.one_paper_genera_investigated) + ": \n" + owner.species);

        if (shouldShowDialog) {
            owner.onePaperSpinnerBar.setVisibility(View.VISIBLE);
            owner.launchGoogleTranslate(toTranslate, text);
        } else {
            owner.showTranslateWarning(toTranslate, text);
        }

    }
}
