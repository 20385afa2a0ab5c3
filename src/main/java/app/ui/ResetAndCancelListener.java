/*
 * Sets IngredientsFragment.dialogShowing to false and then cancels the dialog, so the flag is
 * already cleared when any OnCancelListener runs.
 */
package app.ui;

import android.content.DialogInterface;

/** Clears the fragment's dialog flag and cancels the dialog. */
public class ResetAndCancelListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment fragment;

    public ResetAndCancelListener(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dialogShowing = false;
        dialog.cancel();
    }
}
