package app.adapters;

import android.view.View;
import android.widget.CheckBox;

import data.ResultItem;

/**
 * Copies the box's state into the item after the click has toggled it, so getView restores it when
 * the row is rebound.
 */
final class ResultCheckListener implements View.OnClickListener {
   private final CheckBox box;
   private final ResultItem item;

   ResultCheckListener(CheckBox box, ResultItem item) {
      this.box = box;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      boolean checked = this.box.isChecked();
      this.item.checked = checked;
   }
}
