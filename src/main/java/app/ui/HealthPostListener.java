/*
 * Dialog button handler on the papers screen that shows the spinner and posts a MultiTaskRunnable
 * with mode 4 to the fragment's background handler. The dialog itself is not closed here.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

public final class HealthPostListener implements DialogInterface.OnClickListener {
    public final PapersFragment owner;

    public HealthPostListener(PapersFragment papersFragment) {
        this.owner = papersFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        PapersFragment papersFragment = this.owner;
        // The spinner is made visible before the task is posted, so it is already showing while
        // the task waits in the queue.
        papersFragment.spinner.setVisibility(View.VISIBLE);
        papersFragment.backgroundHandler.post(new MultiTaskRunnable(4, papersFragment));
    }
}
