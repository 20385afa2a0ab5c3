/*
 * Observer for the lists screen that copies each new list into the fragment's folder adapter and
 * redraws, but only when the show_hidden_lists preference is on; otherwise the new data is
 * ignored. The preference is reread on every change and stored on the fragment.
 */
package app.ui;

import java.util.List;

import app.adapters.FolderAdapter;
import garvaria.science.plantsresearch.UserList;

public final class ItemsObserver2 implements androidx.lifecycle.Observer {

    public final ListsFragment fragment;

    public ItemsObserver2(ListsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        List<UserList> listItems = (List<UserList>) obj;
        ListsFragment fragment = this.fragment;

        boolean showHiddenLists = fragment.prefs.getBoolean("show_hidden_lists", false);
        fragment.showHiddenLists = showHiddenLists;

        if (showHiddenLists) {
            if (fragment.allLists == null) {
                fragment.allLists = listItems;
            }
            fragment.allLists = listItems;
            // An empty result, or a first load while initialized is set, registers
            // StaggeredEntranceListener before the next draw and clears initialized, so later
            // non-empty updates skip it.
            if (listItems.isEmpty() || fragment.initialized) {
                fragment.initialized = false;
                fragment.listView.getViewTreeObserver().addOnPreDrawListener(new StaggeredEntranceListener(fragment));
            }

            FolderAdapter adapter = fragment.listsAdapter;
            List<UserList> itemList = fragment.allLists;
            // The adapter's list is cleared and refilled from the same data, then
            // notifyDataSetChanged redraws every row.
            adapter.folders.clear();
            adapter.folders.addAll(itemList);
            adapter.notifyDataSetChanged();
        }
    }
}
