/*
 * Multi-choice listener that adds each checked index to the shared list and removes it again when
 * unchecked.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class MultiChoiceSelector implements DialogInterface.OnMultiChoiceClickListener {
    public final ArrayList selected;

    public MultiChoiceSelector(ArrayList selected) {
        super();
        this.selected = selected;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if(isChecked) {
            this.selected.add(Integer.valueOf(which));
        }
        else if(this.selected.contains(which)) {
            // Boxing makes remove match by value; an int argument would remove by position, so
            // with [5] unchecking 5 would fail.
            this.selected.remove(Integer.valueOf(which));
        }
    }
}
