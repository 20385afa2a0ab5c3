/*
 * LiveData observer that acts only while the plants fragment has search results. It sorts the
 * emitted plants by English name, may queue a child slide-in animation, and copies them into the
 * adapter. With no search results, the emission is ignored.
 */
package app.ui;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.Comparator;
import java.util.List;

import app.adapters.PlantListAdapter;
import garvaria.science.plantsresearch.Plant;

public final class SortedListObserver3 implements Observer<List<Plant>> {
    public final PlantsFragment fragment;

    public SortedListObserver3(PlantsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(@Nullable final List<Plant> plants) {
        if (!fragment.searchResults.isEmpty()) {
            fragment.plants = plants;
            boolean refresh = plants.isEmpty();
            // The sort works on the emitted list itself, not on a copy.
            fragment.plants.sort(Comparator.comparing(Plant::getEnglishName));
            // An empty emission or a set refreshing flag queues the animation. refreshing is then
            // cleared so that later emissions skip it.
            if (refresh || fragment.refreshing) {
                fragment.refreshing = false;
                fragment.recyclerView.getViewTreeObserver()
                        .addOnPreDrawListener(new ChildSlideInListener2(fragment));
            }
            PlantListAdapter adapter = fragment.adapter;
            List<Plant> items = adapter.plants;
            items.clear();
            items.addAll(fragment.plants);
            adapter.notifyDataSetChanged();
        }
    }
}
