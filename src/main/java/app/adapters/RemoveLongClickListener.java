/*
 * Turns a long press on a paper row into a request to the adapter's listener to clear the
 * selection. The position argument is not kept.
 */
package app.adapters;

import android.view.View;

public final class RemoveLongClickListener implements View.OnLongClickListener {
    public final PaperListAdapter host;

    public RemoveLongClickListener(final PaperListAdapter folderAdapter, final int position)
    {
        this.host = folderAdapter;
    }
    @Override
    public boolean onLongClick(final View v) {
        this.host.listener.onSelectionCleared();
        // Returning true consumes the long press.
        return true;
    }
}
