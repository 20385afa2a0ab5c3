/*
 * Forwards a tap on a recipe row to the adapter listener's onItemSelected, passing the position
 * captured at bind time. The listener must be an ItemSelectedCallback, or the cast throws
 * ClassCastException.
 */
package app.adapters;

import android.view.View;

import app.ui.ItemSelectedCallback;

public final class RecipeButtonClickListener implements View.OnClickListener {
   public final RecipeListAdapter adapter;
   public final int position;

   public RecipeButtonClickListener(RecipeListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      ((ItemSelectedCallback)this.adapter.listener).onItemSelected(this.position);
   }
}
