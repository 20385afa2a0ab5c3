package app.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

/** Tracks the checked items of a multi-choice dialog */
public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    /**
     * The caller's list is updated directly rather than a copy. It holds the checked item indices
     * as Integers.
     */
    public final ArrayList selected;

    public MultiChoiceListener(ArrayList selected) {
        this.selected = selected;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
//                    If the user checked the item, add it to the selected items
        if (isChecked) {
            selected.add(which);
        } else if (selected.contains(which)) {
//                        Else, if the item is already in the array, remove it
            selected.remove(Integer.valueOf(which));
        }
    }
}
