/*
 * Records which list the user picked in a paper fragment's list dialog, then finds that list's id
 * by matching the picked name against the fragment's name-to-id map.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.Map;
import java.util.Set;

public final class ChoiceSelectionListener implements DialogInterface.OnClickListener {
    public final PapersFragment owner;

    public ChoiceSelectionListener(PapersFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        // which is the index of the tapped row and must fall inside listNames.
        owner.pickedListName =
                owner.listNames
                        [which];
        // Names match ignoring case. If no key matches, selectedListId keeps its earlier value. If
        // several keys match, the last one iterated is kept.
        for (Map.Entry entry :
                (Set<Map.Entry>) owner.listIdsByName.entrySet()) {
            if (((String) entry.getKey()).equalsIgnoreCase
                    (owner.pickedListName)) {
                owner.selectedListId =
                        Long.valueOf(((Long) entry.getValue()).longValue());
            }
        }
    }

}
