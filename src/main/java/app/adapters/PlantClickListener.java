/*
 * Handles a tap on a plant row by handing the tapped plant's id and English name to the owning
 * PlantsFragment, then queueing a DeferredTask on that fragment's background handler. The
 * adapter's listener must be a ListCallback, or the cast throws ClassCastException.
 */
package app.adapters;

import android.view.View;

import garvaria.science.plantsresearch.Plant;
import app.ui.DeferredTask;
import app.ui.ListCallback;
import app.ui.PlantsFragment;

public final class PlantClickListener implements View.OnClickListener {
   public final PlantListAdapter adapter;
   public final int position;

   public PlantClickListener(PlantListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      PlantsFragment fragment = ((ListCallback)this.adapter.listener).owner;
      // The position indexes the fragment's own plants list, not the adapter's, so both lists must
      // be in the same order.
      Plant plant = fragment.plants.get(this.position);
      fragment.listIdValue = plant.getId();
      fragment.searchTerm = plant.getEnglishName();
      // Both fields are set before posting, so the queued task sees the new id and search term.
      fragment.backgroundHandler.post(new DeferredTask(4, fragment));
   }
}
