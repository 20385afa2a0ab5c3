/*
 * Multi-choice listener that keeps a shared list of checked item indices in step with the dialog's
 * checkboxes.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class MultiChoiceCollector implements DialogInterface.OnMultiChoiceClickListener {
    public final ArrayList selected;

    public MultiChoiceCollector(ArrayList selected) {
        super();
        this.selected = selected;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if(isChecked) {
            this.selected.add(Integer.valueOf(which));
        }
        else if(this.selected.contains(which)) {
            // remove takes an Integer so the value is removed, not the element at that position:
            // with [5], remove(5) would index past the end.
            this.selected.remove(Integer.valueOf(which));
        }
    }
}
