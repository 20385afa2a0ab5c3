package app.ui;

import java.util.List;

/** Observer storing the observed list in the fragment. */
public class ListAssignObserver implements androidx.lifecycle.Observer<List> {
    public final ListsFragment host;

    public ListAssignObserver(ListsFragment host) {
        this.host = host;
    }

    @Override
    public void onChanged(List recent) {
        // A null emission is stored as is and replaces the previous list.
        host.recentItems = recent;
    }
}
