/*
 * Observer that copies each non-null paper list into the owning fragment's journals and refreshes
 * its adapter. The first delivery creates the list and starts an entrance animation. Later
 * deliveries replace the contents in place, may reverse them, and animate only if the list was
 * empty or a refresh was flagged.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import garvaria.science.plantsresearch.Paper;

public final class ListObserver2 implements Observer {
    public final OneListFragment owner;

    public ListObserver2(OneListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Object value) {
        List<Paper> papers = (List<Paper>) value;
        if (papers != null) {
            ArrayList<Paper> listData = owner.journals;
            // A null journals list marks the first delivery.
            if (listData == null) {
                owner.journals = new ArrayList<>(papers);
                owner.recyclerView.getViewTreeObserver().addOnPreDrawListener(new StaggeredEntranceAnimator(owner));
                owner.adapter.notifyDataSetChanged();
            } else {
                boolean wasEmpty = listData.isEmpty();
                owner.journals.clear();
                owner.journals.addAll(papers);
                // Keep the newest entries first
                if (owner.journals.size() > 1) {
                    Paper firstJournal = owner.journals.get(0);
                    Paper secondJournal = owner.journals.get(1);
                    // Only the first two ids are compared: [1,2,3] becomes [3,2,1], while [3,2,1]
                    // stays as it is; the rest of the list is not checked.
                    if (firstJournal.getId() < secondJournal.getId()) {
                        Collections.reverse(owner.journals);
                    }
                }
                if (wasEmpty || owner.refreshing) {
                    // Clearing the flag here lets one refresh trigger only one animation.
                    owner.refreshing = false;
                    owner.recyclerView.getViewTreeObserver().addOnPreDrawListener(new StaggeredEntranceAnimator(owner));
                }
                owner.adapter.setPapers(owner.journals);
            }
        }
    }
}
