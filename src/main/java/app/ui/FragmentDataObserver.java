package app.ui;

import app.data.LocalPlant;

public final class FragmentDataObserver implements androidx.lifecycle.r_2 {
    public final OnePlantFragment fragment;

    public FragmentDataObserver(OnePlantFragment fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.r_2
    public final void a(Object obj) {
        // Both counts are copied from each emitted plant before populateFields, so the fields show
        // the latest numbers.
        LocalPlant localPlant = (LocalPlant) obj;
        OnePlantFragment fragment = this.fragment;
        fragment.getClass();
        fragment.articlesCount = localPlant.articlesCount;
        fragment.unreadCount = localPlant.unreadCount;
        fragment.populateFields();
    }
}
