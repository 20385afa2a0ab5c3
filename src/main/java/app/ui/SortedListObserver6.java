/*
 * Takes each non-null ListAssociation list, copies it, puts it in descending id order when its
 * first two ids ascend, and gives the copy to the PaperListAdapter as its favorites before
 * refreshing the adapter.
 */
package app.ui;

import androidx.lifecycle.Observer;

import app.adapters.PaperListAdapter;
import garvaria.science.plantsresearch.ListAssociation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SortedListObserver6 implements Observer<List<ListAssociation>> {
    public final OneListFragment fragment;
    public SortedListObserver6(OneListFragment oneListFragment) { fragment = oneListFragment; }

    @Override
    public final void onChanged(List<ListAssociation> externalReviews) {
        // A null emission leaves the fragment's list and the adapter as they were.
        if (externalReviews != null) {
            List<ListAssociation> externalReviewsList = externalReviews;
            // Copies into a new ArrayList, so the reverse below never changes the emitted list.
            fragment.externalReviews = new ArrayList(externalReviewsList);
            // Only the first two ids are compared: ids 3, 7, 9 become 9, 7, 3, while a list of
            // size 0 or 1 is left as it is.
            if (fragment.externalReviews.size() > 1) {
                ListAssociation listAssociation = fragment.externalReviews.get(0);
                ListAssociation result2 = fragment.externalReviews.get(1);
                if (listAssociation.getId() < result2.getId()) {
                    Collections.reverse(fragment.externalReviews);
                }
            }
            PaperListAdapter adapter = fragment.adapter;
            List papersList = fragment.externalReviews;
            // The adapter takes the fragment's list object itself, not a copy.
            adapter.favorites = papersList;
            adapter.notifyDataSetChanged();
        }
    }
}
