/*
 * Observer that copies each emitted paper list into the papers fragment, puts the higher id first
 * when needed and hands the list to the adapter. Outside delete mode it animates the list in when
 * the list is empty or a refresh is pending.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import garvaria.science.plantsresearch.Paper;

public final class PlantListObserver2 implements Observer {
    public final PapersFragment fragment;

    public PlantListObserver2(PapersFragment papersFragment) {
        this.fragment = papersFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        PapersFragment papersFragment = this.fragment;
        if (list != null) {
            if (papersFragment.unusedPapers == null) {
                papersFragment.unusedPapers = new ArrayList(list);
            }
            papersFragment.unusedPapers = new ArrayList(list);
            papersFragment.currentPapers = new ArrayList(list);
        }
        // Taken after the copy, so it reflects the new list; for a null emission it reflects the
        // previous currentPapers.
        boolean isEmpty = papersFragment.currentPapers.isEmpty();
        ArrayList<Paper> arrayList = papersFragment.unusedPapers;
        // Keep the list ordered with the highest id first
        if (arrayList != null && arrayList.size() > 1 && ((Paper) papersFragment.unusedPapers.get(0)).getId() < ((Paper) papersFragment.unusedPapers.get(1)).getId()) {
            Collections.reverse(papersFragment.unusedPapers);
        }
        papersFragment.currentPapers = papersFragment.unusedPapers;
        // No animation in delete mode. refreshPending is reset, so it fires once.
        if (!papersFragment.deleteMode && (isEmpty || papersFragment.refreshPending)) {
            papersFragment.refreshPending = false;
            papersFragment.animateListIn();
        }
        papersFragment.papersAdapter.setPapers(papersFragment.currentPapers);
    }
}
