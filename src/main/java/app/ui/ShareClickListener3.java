/*
 * Share-button handler on the one-plant screen. It shows a wait snackbar, builds a plain-text
 * message from the plant fields whose checkboxes are ticked, and opens a chooser with an
 * ACTION_SEND intent. The text is built up in the fragment's emptyText field, which is reset first
 * and copied into the intent at the end.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import garvaria.science.plantsresearch.R;

final class ShareClickListener3 implements View.OnClickListener {
    private final OnePlantFragment fragment;

    ShareClickListener3(OnePlantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showSnackbar(fragment.getResources().getString(R.string.snackbar_one_moment), "short");
        //make intent and set type for sharing
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        //every execution of the method give fresh new string, otherwise string builds upon itself
        fragment.emptyText = "";
        // The sending_from header always starts the message, whatever boxes are ticked.
        fragment.emptyText += fragment.getResources().getString(R.string.sending_from) + "\n";

        // Each section adds a blank line, a label, the value and a newline. Sections appear in
        // this fixed order, not in the order the boxes were ticked.
        if (fragment.speciesNameCheckBox.isChecked())
            fragment.emptyText += "\n" + fragment.getString(R.string.Common_name_one_plant_share) + " \n" + fragment.plantName + "\n";
        if (fragment.otherNamesCheckBox.isChecked()) {
            // Other names are left out when they are null, empty or equal to the not_yet_assigned
            // placeholder, even if their box is ticked.
            if (fragment.otherNames != null && !fragment.otherNames.equals("") && !fragment.otherNames.equals(fragment.getResources().getString(R.string.not_yet_assigned)))
                fragment.emptyText += "\n" + fragment.getString(R.string.Other_names_one_plant_share) + " \n" + fragment.otherNames + "\n";
        }
        if (fragment.latinNamesCheckBox.isChecked())
            fragment.emptyText += "\n" + fragment.getString(R.string.Scientific_names_one_plant_share) + " \n" + fragment.scientificNames + "\n";
        // When none of the three name boxes is ticked, the common name is still added, so the
        // message always names the plant.
        if (!(fragment.speciesNameCheckBox.isChecked() || fragment.otherNamesCheckBox.isChecked() || fragment.latinNamesCheckBox.isChecked()))
            fragment.emptyText += "\n" + fragment.getString(R.string.Common_name_one_plant_share) + " \n" + fragment.plantName + "\n";

        if (fragment.statisticsCheckBox.isChecked()) {
            // Statistics add two sections: the current article count and the newly added count.
            fragment.emptyText += "\n" + fragment.getString(R.string.Current_number_of_articles_one_plant_share) + " \n" + fragment.articlesCount + "\n";

            fragment.emptyText += "\n" + fragment.getString(R.string.Newly_added_articles_one_plant_share) + " \n" + fragment.newlyAddedCount + "\n";
        }

        if (fragment.plantDescriptionCheckBox.isChecked())
            fragment.emptyText += "\n" + fragment.getString(R.string.Plant_description_one_plant_share) + " \n" + fragment.description + "\n";

        if (fragment.drugInteractionsCheckBox.isChecked()) {
            // Drug interactions are skipped when they are null or empty.
            if (fragment.drugInteractions != null && !fragment.drugInteractions.equals(""))
                fragment.emptyText += "\n" + fragment.getString(R.string.Drug_interactions_one_plant_share) + " \n" + fragment.drugInteractions + "\n";
        }
        if (fragment.ingredientWarningsCheckBox.isChecked())
            fragment.emptyText += "\n" + fragment.getString(R.string.Warnings_one_plant_share) + " \n" + fragment.ingredientWarnings + "\n";
        if (fragment.ingredientReferencesCheckBox.isChecked())
            fragment.emptyText += "\n" + fragment.getString(R.string.References_one_plant_share) + " \n" + fragment.ingredientReferences + "\n";
        // This section copies the text currently shown in researchArticlesMessage and has no
        // label.
        if (fragment.researchArticlesCheckBox.isChecked())
            fragment.emptyText += "\n" + fragment.researchArticlesMessage.getText() + "\n";

        String bodyText = fragment.emptyText;

        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.share_subject));
        shareIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
        // createChooser makes the system show an app picker each time instead of using a default
        // app.
        fragment.startActivity(Intent.createChooser(shareIntent, fragment.getString(R.string.share_using)));
    }
}
