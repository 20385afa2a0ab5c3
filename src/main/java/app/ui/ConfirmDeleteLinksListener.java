/*
 * Handles the OK button of the remove-links dialog by showing the fragment's spinner and queueing
 * the unlink task (FragmentTask 4) on its background thread.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import app.tasks.FragmentTask;

public final class ConfirmDeleteLinksListener implements DialogInterface.OnClickListener {
    public final DeleteLinksClickListener listener;

    public ConfirmDeleteLinksListener(DeleteLinksClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        listener.fragment.spinner.setVisibility(View.VISIBLE);
        // Runs on the fragment's single background thread, after any tasks posted before it.
        listener.fragment.backgroundHandler.post(new FragmentTask(4, listener.fragment));
    }
}
