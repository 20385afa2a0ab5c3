/*
 * Single-choice listener that copies the tapped string from the array it was built with into the
 * RecipesFragment's descriptionDraft.
 */
package app.ui;

import android.content.DialogInterface;

public final class StringChoiceSelector implements DialogInterface.OnClickListener {
    public final RecipesFragment owner;
    public final String[] choices;

    public StringChoiceSelector(RecipesFragment owner, String[] choices) {
        super();
        this.owner = owner;
        this.choices = choices;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes choices, so the array must match the dialog's items; index 0 yields the
        // first label.
        this.owner.descriptionDraft = this.choices[which];
    }
}
