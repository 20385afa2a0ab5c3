/*
 * Click handler that translates a plant's drug-interaction text. It logs a translation event with
 * the plant name and builds the text from the interactions label, a colon, a newline and the
 * interaction text. It then opens the translator with the progress bar shown, or shows a
 * translation warning first.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public final class TranslateInteractionsClickListener implements View.OnClickListener {
    public final String translationTarget;
    public final OnePlantFragment host;

    public TranslateInteractionsClickListener(OnePlantFragment host, String str) {
        this.host = host;
        this.translationTarget = str;
    }

    @Override
    public final void onClick(View view) {
        OnePlantFragment host = this.host;
        String translationTarget = this.translationTarget;
        host.logTranslationEvent("TranslateOnePlant_DrugInteractions", host.plantName);
        // A null interaction text is replaced on the fragment itself with the not-known string, so
        // the replacement stays for later clicks.
        if (host.drugInteractions == null) {
            host.drugInteractions = host.getString(R.string.not_known);
        }
        // The warning is skipped only when DontShow_TranslationWarning is stored as true; a
        // missing key counts as false.
        if (host.preferences.getBoolean("DontShow_TranslationWarning", false)) {
            host.progressBar.setVisibility(View.VISIBLE);
            host.openGoogleTranslate(host.getString(R.string.one_plant_drug_interactions) + ": \n" + host.drugInteractions, translationTarget);
            return;
        }
        host.showTranslationWarning(host.getString(R.string.one_plant_drug_interactions) + ": \n" + host.drugInteractions, translationTarget);
    }
}
