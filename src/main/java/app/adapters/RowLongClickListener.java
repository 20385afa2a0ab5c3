/*
 * Attached to each ingredient row by the adapter, so a long press is handled and ends here.
 * Neither the stored adapter nor the position is used when it fires.
 */
package app.adapters;

import android.view.View;

public final class RowLongClickListener implements View.OnLongClickListener {
    public final IngredientAdapter adapter;
    public RowLongClickListener(final IngredientAdapter adapter, int position)
    {
        this.adapter = adapter;
    }
    @Override
    public boolean onLongClick(final View v) {
        // the long click is consumed without further action
        return true;
    }
}
