/*
 * Handles a new list of papers for the owner fragment, acting only when the list is non-null and
 * the owner has selected ids. It copies the list, puts it in descending id order, queues
 * StaggeredEntranceAnimator when the list is empty or the owner is refreshing, and hands the list
 * to the adapter.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import garvaria.science.plantsresearch.Paper;

public final class NoteListObserver implements androidx.lifecycle.Observer {

    public final OneListFragment owner;

    public NoteListObserver(final OneListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(final Object xscientificRecords) {
        final List<Paper> scientificRecords = (List<Paper>) xscientificRecords;
        if (scientificRecords != null && !owner.selectedIds.isEmpty()) {
            owner.journals = new ArrayList<>(scientificRecords);
            final boolean isEmpty = owner.journals.isEmpty();

            // show the records in descending id order
            if (owner.journals.size() > 1) {
                Paper screc_one = owner.journals.get(0),
                        screc_two = owner.journals.get(1);
                // Order is judged from the first two ids only: ids 3, 5, 9 give 3 < 5, so the list
                // becomes 9, 5, 3.
                if (screc_one.getId() < screc_two.getId())
                {
                    Collections.reverse(owner.journals);
                }
            }

            if (isEmpty || owner.refreshing) {
                owner.refreshing = false;
                owner.recyclerView.getViewTreeObserver().addOnPreDrawListener(new StaggeredEntranceAnimator(owner));
            }
            owner.adapter.setPapers(owner.journals);
        }
    }

}
