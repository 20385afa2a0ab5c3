/*
 * Records the list chosen in a single-choice dialog. The row index picks the name from the host's
 * name array, and the id is then found by matching that name, ignoring case.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.Map;
import java.util.Set;

public final class DialogSelectNameListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment host;

    public DialogSelectNameListener(IngredientsFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        IngredientsFragment host = this.host;
        host.selectedListName = host.listNames[which];
        // The scan never stops early, so if several keys match ignoring case the last one iterated
        // wins. With no match, the previous id stays.
        for (Map.Entry entry : (Set<Map.Entry>) host.listIdsByName.entrySet()) {
            if (((String) entry.getKey()).equalsIgnoreCase(host.selectedListName)) {
                host.selectedListId = Long.valueOf(((Long) entry.getValue()).longValue());
            }
        }
    }
}
