/*
 * Copies the host results screen's list into the adapter's own item list and tells the adapter to
 * redraw; touching the adapter means it must run on the main thread.
 */
package app.ui;

import app.adapters.ResultListAdapter;
import garvaria.science.plantsresearch.RecipeResult;

import java.util.List;

/**
 * RUNNABLE THAT COPIES THE LATEST RESULTS INTO THE LIST ADAPTER
 */
public final class RefreshListAdapterTask implements Runnable {
    public final PlantListObserver adapterHolder;

    public RefreshListAdapterTask(PlantListObserver adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    @Override
    public void run() {
        ResultsFragment frag = adapterHolder.host;
        ResultListAdapter adapter = frag.adapter;
        List<RecipeResult> latestItems = frag.results;
        List<RecipeResult> items = adapter.items;
        // Clearing then adding replaces the contents in place, so the adapter keeps the same list
        // object.
        items.clear();
        items.addAll(latestItems);
        adapter.notifyDataSetChanged();
    }
}
