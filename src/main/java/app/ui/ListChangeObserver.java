/*
 * Lifecycle observer that receives a list of ListAssociation objects and refreshes the owning list
 * fragment's adapter each time the list changes.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import garvaria.science.plantsresearch.ListAssociation;

public final class ListChangeObserver implements androidx.lifecycle.Observer {
    public final OneListFragment owner;

    public ListChangeObserver(OneListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onChanged(Object object) {
        // The value must be a List of ListAssociation, or the cast fails with ClassCastException.
        List associations = (List) object;
        new ArrayList<>();
        ArrayList<Long> listIds = new ArrayList<>();

        for (ListAssociation listassociation : (List<ListAssociation>) associations) {
            listIds.add(listassociation.getListID());
        }

        RecyclerView.Adapter adapter = owner.adapter;
        // notifyDataSetChanged rebinds every visible row, not only the rows that changed.
        adapter.notifyDataSetChanged();
    }
}
