/*
 * On tap, logs a translation event for the plant name. It then either opens the translator
 * directly or first shows the translation warning, depending on the "DontShow_TranslationWarning"
 * preference, which defaults to false.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public final class TranslatePlantClickListener implements View.OnClickListener {
    public final OnePlantFragment owner;

    public final String text;

    public TranslatePlantClickListener(OnePlantFragment owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        OnePlantFragment owner = this.owner;
        owner.logTranslationEvent("TranslateOnePlant_PlantName", owner.plantName);
        boolean dontShow = owner.preferences.getBoolean("DontShow_TranslationWarning", false);
        String text = this.text;
        // Both paths get the same text, the plant label, ": \n" and the name, plus the stored
        // text; only the direct path shows the progress bar.
        if (dontShow) {
            owner.progressBar.setVisibility(View.VISIBLE);
            owner.openGoogleTranslate(owner.getString(R.string.plant_or_biomaterial) + ": \n" + owner.plantName, text);
        } else {
            owner.showTranslationWarning(owner.getString(R.string.plant_or_biomaterial) + ": \n" + owner.plantName, text);
        }
    }
}
