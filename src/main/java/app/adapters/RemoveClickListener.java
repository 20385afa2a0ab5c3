/*
 * Passes a click to the paper list adapter's listener as an item action for the position stored at
 * creation.
 */
package app.adapters;

import android.view.View;

public final class RemoveClickListener implements View.OnClickListener {
    public final PaperListAdapter host;
    public final int position;

    public RemoveClickListener(final PaperListAdapter host, final int position)
    {
        this.host = host;
        this.position = position;
    }
    @Override
    public void onClick(final View v) {
        // A null host.listener makes this call throw a NullPointerException.
        this.host.listener.onItemAction(this.position);
    }
}
