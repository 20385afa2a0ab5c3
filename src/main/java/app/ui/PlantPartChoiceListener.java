/*
 * Multi-choice handler that keeps a shared list of checked item indexes: checking adds the index,
 * and unchecking removes it if present.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class PlantPartChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final ArrayList selected;

    public PlantPartChoiceListener(ArrayList selected) {
        this.selected = selected;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            selected.add(which);
        } else if (selected.contains(which)) {
            // Integer.valueOf forces remove(Object); remove(int) would delete by position instead.
            selected.remove(Integer.valueOf(which));
        }
    }
}
