/*
 * Observer for the user lists. On each change it re-reads the show_hidden_lists preference. Only
 * when hidden lists are not being shown does it copy the emitted lists into the folder adapter and
 * refresh it, sometimes attaching an entrance animation listener first.
 */
package app.ui;

import java.util.List;

import app.adapters.FolderAdapter;
import garvaria.science.plantsresearch.UserList;

/** Observes the lists and refreshes the folder adapter unless hidden lists are shown */
public final class HiddenListsObserver implements androidx.lifecycle.Observer {
    public final ListsFragment owner;

    public HiddenListsObserver(ListsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object o) {
        List<UserList> listItems = (List<UserList>) o;
        // Read on every change, so a toggled preference takes effect at the next emission; the
        // default is false.
        owner.showHiddenLists = owner.prefs.getBoolean("show_hidden_lists", false);
        if (!owner.showHiddenLists) {
            if (owner.visibleLists == null) {
                owner.visibleLists = listItems;
            }
            owner.visibleLists = listItems;
            // The entrance listener is attached when the list is empty or when initialized is set.
            // The flag is then cleared, so later non-empty updates skip the animation.
            if (owner.visibleLists.isEmpty() || owner.initialized) {
                owner.initialized = false;
                StaggeredEntranceListener entranceListener = new StaggeredEntranceListener(owner);
                // A pre-draw listener runs just before the next frame is drawn, once the list view
                // has its new layout.
                owner.listView.getViewTreeObserver().addOnPreDrawListener(entranceListener);
            }
            FolderAdapter adapter = owner.listsAdapter;
            List<UserList> items = adapter.folders;
            // The adapter's own backing list is cleared and refilled in place rather than
            // replaced, so the adapter keeps the same list object.
            items.clear();
            items.addAll(owner.visibleLists);
            adapter.notifyDataSetChanged();
        }
    }
}
