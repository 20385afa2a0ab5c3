package app.ui;

import android.content.DialogInterface;

/** Cancels the dialog and shows the edit age dialog again */
public final class DialogCancelRefreshListener implements DialogInterface.OnClickListener {
    public final ResultsFragment host;

    public DialogCancelRefreshListener(ResultsFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancelling this dialog reopens the edit age dialog, so the user stays on that step.
        dialog.cancel();
        host.showEditAgeDialog();
    }
}
