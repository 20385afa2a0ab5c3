package app.ui;

import android.content.DialogInterface;

/**
 * Writes each toggle into the caller's array, so the caller sees the current selection when Save
 * is tapped.
 */
public final class SectionChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    public final boolean[] selectedSections;
    public SectionChoiceListener(boolean[] selectedSections) {
        this.selectedSections = selectedSections;
    }

    /**
     * item indexes follow the order of the dialog's entries.
     */
    public void onClick(DialogInterface dialog, int item, boolean isChecked) {

        // Record the selection state of the tapped section
        if(isChecked) selectedSections[item] = true;
        else selectedSections[item] = false; // Set the not selected array element back to false
    }
}
