/*
 * LiveData observer that copies the delivered list into PapersFragment.checkedItems, orders it by
 * id from high to low using a test on its first two items, and hands it to the paper adapter.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecipeListObserver implements Observer {
    public final PapersFragment fragment;

    public RecipeListObserver(PapersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        PapersFragment fragment = this.fragment;
        // A null delivery keeps the previous list.
        if (list != null) {
            // The list is copied, so the reversal below never changes the delivered list.
            fragment.checkedItems = new ArrayList(list);
        }
        ArrayList checkedItems = fragment.checkedItems;
        // Only the first two ids are compared, and an ascending list is reversed: ids 2, 5, 9
        // become 9, 5, 2. A list with one item or none is left as it is.
        if (checkedItems != null && checkedItems.size() > 1) {
            garvaria.science.plantsresearch.ListAssociation first = (garvaria.science.plantsresearch.ListAssociation) fragment.checkedItems.get(0);
            garvaria.science.plantsresearch.ListAssociation second = (garvaria.science.plantsresearch.ListAssociation) fragment.checkedItems.get(1);
            if (first.getId() < second.getId()) {
                Collections.reverse(fragment.checkedItems);
            }
        }
        app.adapters.PaperListAdapter adapter = fragment.papersAdapter;
        // The adapter gets the same list object, which is null if no list was ever delivered.
        adapter.favorites = fragment.checkedItems;
        adapter.notifyDataSetChanged();
    }
}
