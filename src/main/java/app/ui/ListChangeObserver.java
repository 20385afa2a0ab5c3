package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.model.ListAssociation;

public final class ListChangeObserver implements androidx.lifecycle.r_2 {
    public final OneListFragment owner;

    public ListChangeObserver(OneListFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Expects a List of ListAssociation. Other element types throw ClassCastException in the loop,
     * and a null list throws too.
     */
    @Override
    public void a(Object object) {
        List associations = (List) object;
        new ArrayList<>();
        ArrayList<Long> listIds = new ArrayList<>();

        for (ListAssociation listassociation : (List<ListAssociation>) associations) {
            listIds.add(listassociation.listId);
        }

        RecyclerView.e_2 adapter = owner.listAdapter;
        adapter.d();
    }
}
