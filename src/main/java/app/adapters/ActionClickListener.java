/*
 * Forwards a click on an ingredient row's action icon to the adapter's listener. It passes the row
 * position captured when the listener was created.
 */
package app.adapters;

import android.view.View;

import app.ui.IngredientSelectListener;

public final class ActionClickListener implements View.OnClickListener {
    public final IngredientAdapter adapter;
    public final int position;

    public ActionClickListener(final IngredientAdapter adapter, final int position)
    {
        this.adapter = adapter;
        this.position = position;
    }
    /**
     * The listener field is declared as ItemActionListener but is cast here. It must be a non-null
     * IngredientSelectListener when the click arrives, or the cast or the call throws.
     */
    @Override
    public void onClick(final View v) {
        ((IngredientSelectListener) this.adapter.listener).selectIngredient(this.position);
    }
}
