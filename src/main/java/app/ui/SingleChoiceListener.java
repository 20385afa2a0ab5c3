/*
 * Dialog choice handler that copies the picked entry of the given choices array into the recipe
 * screen's author draft; which must be a valid index into that array.
 */
package app.ui;

import android.content.DialogInterface;

public final class SingleChoiceListener implements DialogInterface.OnClickListener {

    public final RecipesFragment recipesFragment;
    public final String[] choices;

    public SingleChoiceListener(RecipesFragment recipesFragment, String[] choices) {
        this.recipesFragment = recipesFragment;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        recipesFragment.authorDraft = choices[which];
    }
}
