/*
 * Copies each non-null emitted paper list into owner.adapterPapers, orders it newest id first when
 * needed, and hands it to papersAdapter with a full refresh.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import garvaria.science.plantsresearch.LocalPaper;

public class PapersListObserver implements androidx.lifecycle.Observer {

    public final PapersFragment owner;

    public PapersListObserver(PapersFragment owner) {
        this.owner = owner;
    }


    @Override
    public final void onChanged(Object list) {

        // A null emission keeps the previous list, and the adapter is refreshed with that list
        // again.
        if (list != null) {
            owner.adapterPapers = new ArrayList<>((List) list);
        }

        if ((owner.adapterPapers != null) && (owner.adapterPapers.size() > 1)) {
            LocalPaper first = (LocalPaper) owner.adapterPapers.get(0);
            LocalPaper second = (LocalPaper) owner.adapterPapers.get(1);

            // Only the first two ids are compared; for example, ids 3, 7, 9 are reversed to 9, 7,
            // 3, while a list starting 9, 7 is left as is.
            if (first.getId() < second.getId()) {
                Collections.reverse(owner.adapterPapers);
            }
        }

        owner.papersAdapter.localPapers = owner.adapterPapers;
        owner.papersAdapter.notifyDataSetChanged();

    }
}
