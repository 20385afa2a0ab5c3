package app.ui;

import androidx.lifecycle.r_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Paper;

public final class PlantListObserver2 implements r_2 {
    public final PapersFragment fragment;

    public PlantListObserver2(PapersFragment papersFragment) {
        this.fragment = papersFragment;
    }

    @Override
    public final void a(Object obj) {
        List list = (List) obj;
        PapersFragment papersFragment = this.fragment;
        // A null emission keeps the previous lists and only re-submits them.
        if (list != null) {
            if (papersFragment.unusedPapers == null) {
                papersFragment.unusedPapers = new ArrayList(list);
            }
            // Copies are made so later reordering never touches the emitted list.
            papersFragment.unusedPapers = new ArrayList(list);
            papersFragment.currentPapers = new ArrayList(list);
        }
        // Measured before the replacement, so the first non-empty load after an empty one
        // animates.
        boolean isEmpty = papersFragment.currentPapers.isEmpty();
        ArrayList<Paper> arrayList = papersFragment.unusedPapers;
        // Keep the list ordered with the highest id first
        if (arrayList != null && arrayList.size() > 1 && ((Paper) papersFragment.unusedPapers.get(0)).id < ((Paper) papersFragment.unusedPapers.get(1)).id) {
            Collections.reverse(papersFragment.unusedPapers);
        }
        // From here both fields refer to the same list.
        papersFragment.currentPapers = papersFragment.unusedPapers;
        // No animation in delete mode. animateChange is reset, so it fires once.
        if (!papersFragment.deleteMode && (isEmpty || papersFragment.animateChange)) {
            papersFragment.animateChange = false;
            papersFragment.animateListIn();
        }
        papersFragment.papersAdapter.submitPapers(papersFragment.currentPapers);
    }
}
