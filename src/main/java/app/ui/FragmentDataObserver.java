/*
 * LiveData observer that copies a LocalPlant's paper count and unread-paper count into
 * OnePlantFragment and then redraws its fields with populateFields.
 */
package app.ui;

import garvaria.science.plantsresearch.LocalPlant;

public final class FragmentDataObserver implements androidx.lifecycle.Observer {
    public final OnePlantFragment fragment;

    public FragmentDataObserver(OnePlantFragment fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // The emitted value must be a LocalPlant, or the cast fails.
        LocalPlant localPlant = (LocalPlant) obj;
        OnePlantFragment fragment = this.fragment;
        fragment.getClass();
        fragment.articlesCount = localPlant.getNumberOfPapers();
        fragment.unreadCount = localPlant.getNumberOfUnreadPapers();
        fragment.populateFields();
    }
}
