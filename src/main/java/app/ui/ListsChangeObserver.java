/*
 * LiveData observer for PapersFragment that turns a changed list of paper notes into the distinct
 * paper ids they refer to, gives those ids to the papers adapter, and redraws it. A null list
 * leaves the adapter with an empty id list.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import garvaria.science.plantsresearch.PaperNote;

/**
 * Updates the adapter data whenever lists change.
 */
public final class ListsChangeObserver implements Observer {
    private final PapersFragment fragment;

    public ListsChangeObserver(PapersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object data) {
        ArrayList listIds = new ArrayList();
        // The set drops repeats, so two notes on one paper give a single id; the order of the ids
        // is not defined.
        HashSet uniquePaperIds = new HashSet();
        List<PaperNote> papers = (List<PaperNote>) data;
        if (papers != null) {
            for (PaperNote paper : papers) {
                uniquePaperIds.add(paper.getPaperID());
            }
        }
        listIds = new ArrayList(uniquePaperIds);
        fragment.papersAdapter.notedPaperIds = listIds;
        fragment.papersAdapter.notifyDataSetChanged();
    }
}
