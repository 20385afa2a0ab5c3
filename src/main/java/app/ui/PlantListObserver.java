/*
 * Lifecycle observer for recipe results that stores each emission in the fragment, reverses
 * non-empty lists and copies them into the adapter with a full rebind. An empty emission sets
 * initialized and schedules RefreshListAdapterTask after 400 ms. The next non-empty emission then
 * attaches a ListSlideInListener before drawing and clears the flag. Example: the emissions []
 * then [a, b] leave the adapter showing b, a, with the slide-in listener attached once.
 */
package app.ui;

import android.os.Handler;
import android.view.ViewTreeObserver;

import androidx.lifecycle.Observer;

import java.util.Collections;
import java.util.List;

import app.adapters.ResultListAdapter;
import garvaria.science.plantsresearch.RecipeResult;

public final class PlantListObserver implements Observer {
    public final ResultsFragment host;
    public PlantListObserver(ResultsFragment resultsFragment) { this.host = resultsFragment; }

    @Override
    public final void onChanged(Object obj) {
        List<RecipeResult> list = (List<RecipeResult>) obj;
        if (this.host.results == null) {
            this.host.results = list;
        }
        this.host.results = list;
        if (list.isEmpty()) {
            this.host.initialized = true;
            new Handler().postDelayed(new RefreshListAdapterTask(this), 400L);
        } else {
            // The reversal happens in place on the emitted list, since host.results is that same
            // object.
            Collections.reverse(this.host.results);
            if (this.host.initialized) {
                ViewTreeObserver viewTreeObserver = this.host.resultsList.getViewTreeObserver();
                ListSlideInListener slideInListener = new ListSlideInListener(this.host);
                viewTreeObserver.addOnPreDrawListener(slideInListener);
                this.host.initialized = false;
            }
        }
        ResultListAdapter adapter = this.host.adapter;
        List<RecipeResult> results = this.host.results;
        List<RecipeResult> list2 = adapter.items;
        // adapter.items is cleared and refilled rather than replaced, so the adapter keeps its own
        // list instance.
        list2.clear();
        list2.addAll(results);
        adapter.notifyDataSetChanged();
    }
}
