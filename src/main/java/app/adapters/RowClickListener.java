/*
 * Forwards a tap on an ingredient row to the adapter's listener, cast to IngredientSelectListener,
 * with the row position captured at bind time.
 */
package app.adapters;

import android.view.View;

import app.ui.IngredientSelectListener;

public final class RowClickListener implements View.OnClickListener {
    public final IngredientAdapter adapter;
    public final int position;
    public RowClickListener(final IngredientAdapter adapter, final int position)
    {
        this.adapter = adapter;
        this.position = position;
    }
    /**
     * A listener that is null or not an IngredientSelectListener makes the click throw.
     */
    @Override
    public void onClick(final View v) {
        ((IngredientSelectListener) this.adapter.listener).selectIngredient(this.position);
    }

}
