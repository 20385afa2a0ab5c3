/*
 * LiveData observer that maps a list of paper notes to their paper ids and gives that list to the
 * owning list fragment's paper adapter, which is then redrawn.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.adapters.PaperListAdapter;
import garvaria.science.plantsresearch.PaperNote;

public final class NotesObserver2 implements androidx.lifecycle.Observer {
    public final OneListFragment viewModel;

    public NotesObserver2(OneListFragment oneListFragment) {
        this.viewModel = oneListFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // The value must be a List of PaperNote; any other element type fails the cast in the
        // loop.
        List list = (List) obj;
        new ArrayList();
        ArrayList<Long> arrayList = new ArrayList<>();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Ids keep note order and duplicates. For example, notes for papers 3, 3 and 7 give
            // [3, 3, 7].
            arrayList.add(Long.valueOf(((PaperNote) it.next()).getPaperID()));
        }
        PaperListAdapter paperListAdapter = this.viewModel.adapter;
        // The adapter's notedPaperIds list is replaced with a new one, not merged, before notifyDataSetChanged() is called.
        paperListAdapter.notedPaperIds = arrayList;
        paperListAdapter.notifyDataSetChanged();
    }
}
