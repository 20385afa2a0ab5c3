/*
 * Saves a paper row's checkbox state into the adapter's shared preferences when the box is
 * clicked, keyed by the paper's id.
 */
package app.adapters;

import android.view.View;

import garvaria.science.plantsresearch.Paper;

public final class PrefCheckListener implements View.OnClickListener {
    public final PaperListAdapter.PaperViewHolder holder;
    public final PaperListAdapter host;
    public final Paper note;

    public PrefCheckListener(final PaperListAdapter host, final PaperListAdapter.PaperViewHolder holder, final Paper note)
    {
        this.host = host;
        this.holder = holder;
        this.note = note;
    }
    @Override
    public void onClick(final View v) {
        final boolean checked = holder.checkBox.isChecked();
        // The key is "isChecked_" plus the id, so id 42 gives isChecked_42. apply writes to disk
        // in the background.
        host.prefs.edit().putBoolean("isChecked_" + this.note.getId() , checked).apply();
    }
}
