/*
 * RecipeListAdapter attaches this to a row's delete icon. It forwards the tap to the listener's
 * onItemSelected with the bound position, the same call that a row tap makes.
 */
package app.adapters;

import android.view.View;

import app.ui.ItemSelectedCallback;

public final class RecipeClickListener implements View.OnClickListener {
   public final RecipeListAdapter adapter;
   public final int position;

   public RecipeClickListener(RecipeListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      ((ItemSelectedCallback)this.adapter.listener).onItemSelected(this.position);
   }
}
