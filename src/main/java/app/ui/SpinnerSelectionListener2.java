/*
 * Handles a pick in an ingredients fragment's custom list dialog. It stores the picked name, then
 * looks up that list's id and stored name in the fragment's map.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.Map;
import java.util.Set;

public final class SpinnerSelectionListener2 implements
        DialogInterface.OnClickListener {
    public final IngredientsFragment owner;

    public SpinnerSelectionListener2(IngredientsFragment ingredientsFragment) {
        this.owner = ingredientsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        owner.pickedCustomName =
                owner.customListNames
                        [which];
        // Keys match ignoring case, so the stored name may differ in case from the picked one.
        // With several matches the last one iterated wins. With none, the earlier id and name
        // stay.
        for (Map.Entry entry :
                (Set<Map.Entry>) owner.customListIdsByName.entrySet()) {
            if (((String) entry.getKey()).equalsIgnoreCase
                    (owner.pickedCustomName)) {
                owner.selectedCustomListId =
                        Long.valueOf(((Long) entry.getValue()).longValue());
                owner.selectedCustomListName =
                        (String) entry.getKey();
            }
        }
    }

}
