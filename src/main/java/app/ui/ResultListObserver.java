/*
 * Takes each new plant list for PlantsFragment, sorts it in place, stores it as both the full and
 * the filtered list, and copies it into the adapter. A slide-in animation is queued when the list
 * is empty or the fragment's refreshing flag is set.
 */
package app.ui;

import android.view.ViewTreeObserver;

import java.util.Comparator;
import java.util.List;

import app.adapters.PlantListAdapter;
import garvaria.science.plantsresearch.Plant;

public final class ResultListObserver implements androidx.lifecycle.Observer {
    public final PlantsFragment fragment;

    public ResultListObserver(PlantsFragment resultList) {
        this.fragment = resultList;
    }

    @Override
    public final void onChanged(Object o) {
        List<Plant> plantList = (List<Plant>) o;

        PlantsFragment list = this.fragment;
        boolean firstLoad = false;

        list.plants = plantList;
        if (plantList.isEmpty()) {
            firstLoad = true;
        }

        list.plants.sort(Comparator.comparing(new FunctionAdapter(1)));

        // filteredPlants becomes the same list object as plants, so both fields share one list.
        list.filteredPlants = plantList;
        list.filteredPlants.sort(Comparator.comparing(new FunctionAdapter(1)));

        if (firstLoad || list.refreshing) {
            // Clearing the flag here makes a refresh trigger the animation once.
            list.refreshing = false;
            ViewTreeObserver viewTreeObserver = list.recyclerView.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(new ChildSlideInListener2(list));
        }

        PlantListAdapter adapter = list.adapter;
        List<Plant> plants = list.plants;
        List<Plant> adapterPlants = adapter.plants;
        // The adapter's own list is emptied and refilled rather than replaced, so the adapter
        // keeps the same list object.
        adapterPlants.clear();
        adapterPlants.addAll(plants);

        adapter.notifyDataSetChanged();
    }
}
