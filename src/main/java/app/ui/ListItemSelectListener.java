/*
 * Dialog list handler that takes the chosen entry of plantNames by index and finds its id in
 * plantIdsByName by a case-insensitive name match.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.Map;
import java.util.Set;

/**
 * STORES THE PICKED PLANT NAME AND LOOKS UP ITS ID
 */
public final class ListItemSelectListener implements DialogInterface.OnClickListener {
    public final PapersFragment fragment;

    public ListItemSelectListener(PapersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        PapersFragment frag = fragment;
        frag.pickedPlantName = frag.plantNames[which];
        // The whole map is scanned and the last matching key in iteration order wins; if none
        // matches, selectedPlantId and currentPlantName keep their old values.
        for (Map.Entry<String, Long> entry : (Set<Map.Entry<String, Long>>) frag.plantIdsByName.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(frag.pickedPlantName)) {
                frag.selectedPlantId = entry.getValue();
                frag.currentPlantName = entry.getKey();
            }
        }
    }
}
