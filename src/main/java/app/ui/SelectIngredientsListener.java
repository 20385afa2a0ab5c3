/*
 * Confirm handler for a multi-choice dialog on the papers screen that turns the checked positions
 * into ids and starts a background task. Each entry in selected is an index into names; that name
 * is matched case-insensitively against every key in idsByName, and each matching id is added to
 * the fragment's selectedPapers. It then shows the spinner and posts DelayedTask code 5 to the
 * background handler.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.tasks.DelayedTask;

public final class SelectIngredientsListener implements DialogInterface.OnClickListener {
    public final PapersFragment fragment;
    public final ArrayList selected;
    public final String[] names;
    public final Map idsByName;

    public SelectIngredientsListener(PapersFragment fragment, ArrayList<Integer> list, String[] strArr, TreeMap<String, Long> map) {
        this.fragment = fragment;
        this.selected = list;
        this.names = strArr;
        this.idsByName = map;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < this.selected.size(); i++) {
            String os = this.names[((Integer) this.selected.get(i)).intValue()];
            Map paperIds = this.idsByName;
            for (Map.Entry entry : (Set<Map.Entry>) paperIds.entrySet()) {
                String as = (String) entry.getKey();
                // Case-insensitive matching can add several ids for one chosen name; for example,
                // keys "Herbs" and "herbs" both match "HERBS".
                if (as.equalsIgnoreCase(os)) {
                    Long result = (Long) entry.getValue();
                    fragment.selectedPapers.add(result);
                }
            }
        }

        fragment.spinner.setVisibility(View.VISIBLE);
        fragment.backgroundHandler.post(new DelayedTask(5, fragment));
    }
}
