/*
 * Logs a translation event for the plant's warnings. Depending on a saved preference, it then
 * either opens translation at once or shows a warning dialog first. Both paths get the
 * one_plant_warnings heading, a colon and newline, then the warnings text.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public final class WarningsClickListener implements View.OnClickListener {
    public final OnePlantFragment owner;
    public final String tag;

    public WarningsClickListener(OnePlantFragment fragment, String tag) {
        this.owner = fragment;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        this.owner.logTranslationEvent
                ("TranslateOnePlant_PlantWarnings",
                        this.owner.plantName);
        // A missing warnings text is replaced by the not_known string and kept on the fragment, so
        // later taps reuse it.
        if (this.owner.
                ingredientWarnings == null) {
            this.owner.
                    ingredientWarnings = this.owner.
                    getString(R.string.not_known);
        }

        // When DontShow_TranslationWarning is true, the progress bar appears and translation opens
        // directly. Otherwise, including when the preference is absent, the warning dialog gets
        // the same text and tag.
        boolean dontShowWarning = this.owner.
                preferences.getBoolean
                ("DontShow_TranslationWarning", false);
        if (dontShowWarning) {
            this.owner.progressBar.setVisibility(View.VISIBLE);
            this.owner.openGoogleTranslate
                    (this.owner.getString(R.string.one_plant_warnings) + ": \n" +
                            this.owner.ingredientWarnings, this.tag);
        } else {
            this.owner.showTranslationWarning
                    (this.owner.getString(R.string.one_plant_warnings) + ": \n" +
                            this.owner.ingredientWarnings, this.tag);
        }

    }
}
