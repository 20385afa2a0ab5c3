package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.adapters.PaperListAdapter;
import app.model.PaperItem;

/**
 * Copies the ids of the observed notes into the adapter.
 */
public final class NotesObserver2 implements androidx.lifecycle.r_2 {
    public final OneListFragment viewModel;

    public NotesObserver2(OneListFragment oneListFragment) {
        this.viewModel = oneListFragment;
    }

    @Override // androidx.lifecycle.r_2
    public final void a(Object obj) {
        List list = (List) obj;
        new ArrayList();
        // The ids keep list order, and an empty list yields no ids.
        ArrayList<Long> arrayList = new ArrayList<>();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(Long.valueOf(((PaperItem) it.next()).id));
        }
        PaperListAdapter paperListAdapter = this.viewModel.adapter;
        // The adapter's noteIds list is replaced with a new one, not merged, before d() is called.
        paperListAdapter.noteIds = arrayList;
        paperListAdapter.d();
    }
}
