/*
 * Stores the option tapped in a recipes fragment's choice dialog as that fragment's title draft.
 */
package app.ui;

import android.content.DialogInterface;

public final class StringSelectionListener implements DialogInterface.OnClickListener {
    public final RecipesFragment owner;
    public final String[] choices;

    public StringSelectionListener(RecipesFragment fragment, String[] choices) {
        this.owner = fragment;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        // which indexes choices, so the array must be the dialog's own item list.
        owner.titleDraft = choices[which];
    }
}
