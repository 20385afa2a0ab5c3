/*
 * Copies a result checkbox's state into its RecipeResult when the box is clicked. CompoundButton
 * toggles itself before it calls click listeners, so isChecked already holds the new state.
 */
package app.adapters;

import android.view.View;
import android.widget.CheckBox;

import garvaria.science.plantsresearch.RecipeResult;

final class ResultCheckListener implements View.OnClickListener {
   private final CheckBox box;
   private final RecipeResult item;

   ResultCheckListener(CheckBox box, RecipeResult item) {
      this.box = box;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      boolean checked = this.box.isChecked();
      this.item.setResultSelected(checked);
   }
}
