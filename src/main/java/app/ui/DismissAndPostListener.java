package app.ui;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and posts a follow-up task to the fragment's handler.
 */
public final class DismissAndPostListener implements DialogInterface.OnClickListener {
    private final OneListFragment fragment;

    public DismissAndPostListener(OneListFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The follow-up runs on the fragment's handler after this click returns, not inside the
        // dialog callback.
        fragment.handler.post(new UiUpdateRunnable(0, fragment));
    }
}
