/*
 * Single-choice listener that copies the picked entry of options, by index, into
 * owner.preparationDraft; an index outside options throws.
 */
package app.ui;

import android.content.DialogInterface;

public class OptionSelectListener implements DialogInterface.OnClickListener {

    public final RecipesFragment owner;
    public final String[] options;

    public OptionSelectListener(RecipesFragment owner, String[] options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public  void onClick(DialogInterface dialog, int which) {
            owner.preparationDraft = options[which];
    }
}
