/*
 * Turns the recipe fields picked with check boxes on the owning fragment into a plain-text
 * message, opens the system share chooser with it, then hides and clears the share controls. The
 * text starts with the sending_from string and a newline. Each ticked section with usable content
 * is then appended in a fixed order: title, author, category, description, ingredients,
 * preparation, application, reports, warnings. Each section is a newline, its label, a space and
 * newline, the value, and a closing newline. All input is read from the fragment's public fields.
 */
package app.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import garvaria.science.plantsresearch.R;

public final class ShareClickListener2 implements View.OnClickListener {
    public final OneRecipeFragment owner;

    public ShareClickListener2(OneRecipeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // The wait message is requested before the text is built. Its duration goes to the
        // fragment's helper as the string "short".
        this.owner.showSnackbar
                (this.owner.getString(R.string.snackbar_one_moment), "short");
        // The action is given as its literal string, which equals Intent.ACTION_SEND. The type and
        // extras are added only once the text is complete.
        Intent intent = new Intent("android.intent.action.SEND");
        // sending holds the message built so far. Each section makes a new string from it, so the
        // order of the blocks below is the order of the shared text.
        String sending = this.owner.
                getResources().getString
                (R.string.sending_from) +
                '\n';

        Resources resources;
        int categoryText;
        // A title is added only when ticked and longer than one character, so null, empty and
        // one-letter titles are left out. Example: if sending_from were "S" and the title "Tea",
        // sending grows from "S\n" to "S\n\n" + Recipe_title label + " \nTea\n".
        if (this.owner.titleCheckBox.isChecked()) {
            String title = this.owner.title;
            if (title != null && title.length() > 1) {
                StringBuilder
                        builder = new StringBuilder
                        (sending);
                builder.append('\n');
                builder.append
                        (this.owner.getString(R.string.Recipe_title));
                builder.append(" \n");
                builder.append(this.owner.title);
                builder.append('\n');
                sending = builder.toString();
            }
        }

        // Author uses the same rule as the title: ticked, non-null and at least two characters.
        if (this.owner.authorCheckBox.isChecked()) {
            String author = this.owner.author;
            if (author != null && author.length() > 1) {
                StringBuilder
                        builder = new StringBuilder
                        (sending);
                builder.append('\n');
                builder.append
                        (this.owner.getString(R.string.Recipe_author));
                builder.append(" \n");
                builder.append(this.owner.author);
                builder.append('\n');
                sending = builder.toString();
            }
        }

        // Category always adds a section when ticked. Codes 0 to 8 map to named strings, and any
        // other value, negatives included, uses other.
        if (this.owner.categoryCheckBox.isChecked()) {
            // Every branch sets both resources and categoryText, so the getString call below
            // always has values to use.
            int category = this.owner.categoryIndex;
            if (category == 0) {
                resources = this.owner.getResources();
                categoryText = R.string.medicinal;
            } else if (category == 1) {
                resources = this.owner.getResources();
                categoryText = R.string.fitness;
            } else if (category == 2) {
                resources = this.owner.getResources();
                categoryText = R.string.strength_training;
            } else if (category == 3) {
                resources = this.owner.getResources();
                categoryText = R.string.psychoactive;
            } else if (category == 4) {
                resources = this.owner.getResources();
                categoryText = R.string.cuisine;
            } else if (category == 5) {
                resources = this.owner.getResources();
                categoryText = R.string.horticulture;
            } else if (category == 6) {
                resources = this.owner.getResources();
                categoryText = R.string.drink;
            } else if (category == 7) {
                resources = this.owner.getResources();
                categoryText = R.string.cocktail;
            } else if (category == 8) {
                resources = this.owner.getResources();
                categoryText = R.string.science;
            } else {
                resources = this.owner.getResources();
                categoryText = R.string.other;
            }

            // The label line is followed by the localized category name, so code 4, for example,
            // gives the cuisine string.
            String categoryName
                    = resources.getString(categoryText);
            StringBuilder
                    builder = new StringBuilder
                    (sending);
            builder.append('\n');
            builder.append
                    (this.owner.getString(R.string.Recipe_category));
            builder.append(" \n").append(categoryName)
                    .append('\n');
            sending = builder.toString();
        }

        // Description uses a different test. It is skipped when null, empty or equal to the
        // not_yet_assigned string, but a one-character description is still shared. The null test
        // runs first, so equals is never called on null.
        if (this.owner.descriptionCheckBox.isChecked()
                && this.owner.description != null
                && !this.owner.description.equals("")
                && !this.owner.description.equals(this.owner.getResources()
                .getString(R.string.not_yet_assigned))) {
            StringBuilder
                    builder = new StringBuilder
                    (sending);
            builder.append('\n');
            builder.append
                    (this.owner.getString(R.string.Recipe_description));
            builder.append(" \n");
            builder.append(this.owner.description);
            builder.append('\n');
            sending = builder.toString();
        }

        // Ingredients, preparation, application, reports and warnings each need a ticked box and a
        // non-null value of at least two characters. The box is tested first, so an unticked
        // section's field is not read.
        if (this.owner.ingredientsCheckBox.isChecked()) {
            String ingredients = this.owner.ingredientsSummary;
            if (ingredients != null && ingredients.length() > 1) {
                StringBuilder
                        builder = new StringBuilder
                        (sending);
                builder.append('\n');
                builder.append
                        (this.owner.getString(R.string.Recipe_ingredients));
                builder.append(" \n");
                builder.append(this.owner.ingredientsSummary);
                builder.append('\n');
                sending = builder.toString();
            }
        }

        if (this.owner.preparationCheckBox.isChecked()) {
            String preparation = this.owner.preparation;
            if (preparation != null && preparation.length() > 1) {
                StringBuilder
                        builder = new StringBuilder
                        (sending);
                builder.append('\n');
                builder.append
                        (this.owner.getString(R.string.Recipe_preparation));
                builder.append(" \n");
                builder.append(this.owner.preparation);
                builder.append('\n');
                sending = builder.toString();
            }
        }

        if (this.owner.applicationCheckBox.isChecked()) {
            String application = this.owner.applicationsNote;
            if (application != null && application.length() > 1) {
                StringBuilder
                        builder = new StringBuilder
                        (sending);
                builder.append('\n');
                builder.append
                        (this.owner.getString(R.string.Recipe_application));
                builder.append(" \n").append(this.owner.applicationsNote)
                        .append('\n');
                sending = builder.toString();
            }
        }

        // Reports come after application and before warnings, which is the last section added.
        if (this.owner.reportsCheckBox.isChecked()) {
            String reports = this.owner.reportsSummary;
            if (reports != null && reports.length() > 1) {
                StringBuilder
                        builder = new StringBuilder
                        (sending);
                builder.append('\n');
                builder.append
                        (this.owner.getString(R.string.Recipe_reports));
                builder.append(" \n").append(this.owner.reportsSummary)
                        .append('\n');
                sending = builder.toString();
            }
        }

        if (this.owner.warningsCheckBox.isChecked()) {
            String warnings = this.owner.warningsNote;
            if (warnings != null && warnings.length() > 1) {
                StringBuilder
                        builder = new StringBuilder
                        (sending);
                builder.append('\n');
                builder.append
                        (this.owner.getString(R.string.Recipe_warnings));
                builder.append(" \n").append(this.owner.warningsNote)
                        .append('\n');
                sending = builder.toString();
            }
        }

        this.owner.referencesCheckBox.isChecked();

        // The literal extra keys are Intent.EXTRA_SUBJECT and Intent.EXTRA_TEXT. The subject is
        // the fixed share_subject string, not the recipe title.
        intent.setType
                ("text/plain");
        intent.putExtra
                ("android.intent.extra.SUBJECT",
                        this.owner.getString(R.string.share_subject));
        intent.putExtra
                ("android.intent.extra.TEXT", sending);
        // After the chooser starts, the share button is set to View.GONE.
        this.owner.startActivity
                (Intent.createChooser
                        (intent, this.owner.getString
                                (R.string.share_using)));
        ((FloatingActionButton) this.owner.rootView.
                findViewById
                        (R.id.fab_share_result)).setVisibility(View.GONE);
        // Hiding and unticking come last because every section above reads the boxes' checked
        // state. Clearing them first would leave only the sending_from line in the message.
        this.owner.hideCheckBoxes();
        this.owner.uncheckAllBoxes();
    }
}
