/*
 * Stores the option picked in a list dialog into the recipes fragment's applicationDraft, using
 * the options array handed in when the listener was built.
 */
package app.ui;

import android.content.DialogInterface;

public final class ChoiceSelectListener implements DialogInterface.OnClickListener {

    public final RecipesFragment optionsFragment;
    public final String[] options;

    public ChoiceSelectListener(RecipesFragment recipesFragment, String[] stringArray) {

        this.optionsFragment = recipesFragment;
        this.options = stringArray;

    }

    @Override

    public final void onClick(DialogInterface dialog, int index) {
        // The clicked index is used directly, so the dialog must list this array in the same
        // order; the dialog itself is not closed here.
        this.optionsFragment.applicationDraft = this.options[index];
    }

}
