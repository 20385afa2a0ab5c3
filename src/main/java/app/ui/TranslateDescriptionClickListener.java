package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

/**
 * Opens a translation of the plant description in translationTarget.
 */
public final class TranslateDescriptionClickListener implements View.OnClickListener {
    public final String translationTarget;
    public final PlantDetailFragment host;

    public TranslateDescriptionClickListener(PlantDetailFragment host, String str) {
        this.host = host;
        this.translationTarget = str;
    }

    @Override
    public final void onClick(View view) {
        PlantDetailFragment host = this.host;
        String translationTarget = this.translationTarget;
        host.logTranslationEvent("TranslateOnePlant_PlantDescription", host.plantName);
        // When the user has turned off the warning, the progress indicator is shown and the
        // translation opens directly. Otherwise the warning dialog gets the same text.
        if (host.preferences.getBoolean("DontShow_TranslationWarning", false)) {
            host.translationProgress.setVisibility(0);
            host.openGoogleTranslate(host.p(R.string.one_plant_description_label) + ": \n" + host.description, translationTarget);
            return;
        }
        host.showTranslationWarning(host.p(R.string.one_plant_description_label) + ": \n" + host.description, translationTarget);
    }
}
