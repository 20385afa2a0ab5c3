/*
 * Consumes a long press on a plant row by returning true, and does not store the position it is
 * given. The getClass() call only dereferences the listener, so a null listener throws
 * NullPointerException.
 */
package app.adapters;

import android.view.View;

public final class PlantLongClickListener implements View.OnLongClickListener {
   public final PlantListAdapter adapter;

   public PlantLongClickListener(PlantListAdapter adapter, int position) {
      this.adapter = adapter;
   }

   @Override
   public final boolean onLongClick(View view) {
      this.adapter.listener.getClass();
      return true;
   }
}
