/*
 * Click handler that translates a plant's description. It logs a translation event with the plant
 * name and builds the text from the description label, a colon, a newline and the description. It
 * then either opens the translator right away with the progress bar shown, or shows a translation
 * warning first.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public final class TranslateDescriptionClickListener implements View.OnClickListener {
    public final String translationTarget;
    public final OnePlantFragment host;

    public TranslateDescriptionClickListener(OnePlantFragment host, String str) {
        this.host = host;
        this.translationTarget = str;
    }

    @Override
    public final void onClick(View view) {
        OnePlantFragment host = this.host;
        String translationTarget = this.translationTarget;
        host.logTranslationEvent("TranslateOnePlant_PlantDescription", host.plantName);
        // The warning is skipped only when DontShow_TranslationWarning is stored as true; a
        // missing key counts as false.
        if (host.preferences.getBoolean("DontShow_TranslationWarning", false)) {
            host.progressBar.setVisibility(View.VISIBLE);
            host.openGoogleTranslate(host.getString(R.string.one_plant_description_label) + ": \n" + host.description, translationTarget);
            return;
        }
        host.showTranslationWarning(host.getString(R.string.one_plant_description_label) + ": \n" + host.description, translationTarget);
    }
}
