/*
 * Registers a PlantsFragment as the plant list adapter's listener; the class declares no methods
 * of its own.
 */
package app.ui;

import app.adapters.PlantListAdapter;
import garvaria.science.plantsresearch.Plant;

public final class ListCallback implements PlantListAdapter.PlantListener<Plant> {
    public final PlantsFragment owner;

    public ListCallback(PlantsFragment owner) {
        this.owner = owner;
    }

}
