/*
 * LiveData observer that turns a list of IngredientPaperLink rows into distinct paper IDs. It
 * installs them in both the PapersFragment and its PaperListAdapter, then redraws the list. A null
 * value yields an empty ID list.
 */
package app.ui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.lifecycle.Observer;

import app.adapters.PaperListAdapter;
import garvaria.science.plantsresearch.IngredientPaperLink;

public final class ListIdObserver implements Observer {
    public final PapersFragment owner;

    public ListIdObserver(PapersFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        List links = (List)value;
        new ArrayList<>();
        if(this.owner.pendingPapers == null) {
            this.owner.pendingPapers = new ArrayList<>();
        }

        // A set drops repeats: links with paper IDs 4, 7, 4 give two IDs, and because HashSet
        // order is not insertion order, the list order can vary.
        HashSet ids = new HashSet<>();
        if(links != null) {
            for(IngredientPaperLink link : (List<IngredientPaperLink>)links) {
                ids.add(link.getPaperID());
            }
        }

        // The fragment and the adapter share this same list object.
        ArrayList paperIds = this.owner.pendingPapers = new ArrayList<>(ids);
        PaperListAdapter adapter = this.owner.papersAdapter;
        // The adapter list is swapped first, then notifyDataSetChanged redraws it.
        adapter.recipePaperIds = paperIds;
        adapter.notifyDataSetChanged();
    }
}
