/*
 * LiveData observer on the one-list screen that reduces incoming ingredient-paper links to unique
 * paper IDs and stores them on both the fragment and its adapter.
 */
package app.ui;

import androidx.lifecycle.Observer;

import garvaria.science.plantsresearch.IngredientPaperLink;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Collects the distinct paper IDs of the received links and hands them to the adapter.
 */

final class DistinctIdsObserver implements Observer {
    private final OneListFragment fragment;

    DistinctIdsObserver(OneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object obj) {
        List<IngredientPaperLink> ids = (List<IngredientPaperLink>) obj;
        List<Long> stringList = new ArrayList<>();

        if (fragment.pendingItems == null)
            fragment.pendingItems = new ArrayList<>();

        Iterator<IngredientPaperLink> idsIterator = ids.iterator();

        // The set drops repeats: links to papers 5, 5 and 7 give two IDs. The list order then
        // follows the set, not the incoming links.
        Set<Long> idsSet = new HashSet<>();

        while (idsIterator.hasNext()) {
            IngredientPaperLink holder = idsIterator.next();
            idsSet.add(holder.getPaperID());
        }

        fragment.pendingItems = new ArrayList<>(idsSet);

        // Fragment and adapter now hold the same list object, so a change through either one is
        // seen by both.
        fragment.adapter.recipePaperIds = fragment.pendingItems;
        fragment.adapter.notifyDataSetChanged();
    }
}
