/*
 * Observes the local paper list for OneListFragment and keeps its titles list and its
 * PaperListAdapter in step. The first non-null emission only copies the list and refreshes the
 * adapter. Later emissions refill titles in place, reverse it when needed so IDs descend, and hand
 * it to the adapter.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapters.PaperListAdapter;
import garvaria.science.plantsresearch.LocalPaper;

public final class ReverseListObserver implements Observer {

    public final OneListFragment listFragment;

    public ReverseListObserver(OneListFragment oneListFragment) {

        this.listFragment = oneListFragment;

    }

    @Override

    public final void onChanged(Object object) {

        List nameList = (List) object;

        // A null emission is ignored and leaves the current list on screen.
        if (nameList != null) {

            OneListFragment me = this.listFragment;

            ArrayList titles = me.titles;

            // On first load titles is a copy of the list and is neither reversed nor handed to
            // localPapers.
            if (titles == null) {
                me.titles = new ArrayList(nameList);
                me.adapter.notifyDataSetChanged();
            } else {
                // Clearing and refilling keeps the same list object instead of creating a new one.
                titles.clear();
                me.titles.addAll(nameList);
                if (me.titles.size() > 1) {
                    /*
                     * KEEP THE LIST IN DESCENDING ORDER
                     */
                    LocalPaper first = me.titles.get(0);
                    LocalPaper second = me.titles.get(1);
                    // Only the first two IDs are compared, so an ascending list is reversed: IDs
                    // 3, 5, 9 become 9, 5, 3, while 9, 5, 3 stays as it is.
                    if (first.getId() < second.getId()) {
                        Collections.reverse(me.titles);
                    }
                }
                /*
                 * HAND THE LIST TO THE ADAPTER
                 */
                PaperListAdapter adapter = me.adapter;
                // The adapter gets the same list object as titles, so later in-place changes to
                // titles reach it as well.
                adapter.localPapers = me.titles;
                adapter.notifyDataSetChanged();
            }

        }

    }

}
