/*
 * Dialog button listener that dismisses its dialog and, only when PapersFragment is in recipe
 * editor mode, pops the activity's fragment back stack to leave the screen.
 */
package app.ui;

import android.content.DialogInterface;

public final class RefreshAfterDismissListener implements DialogInterface.OnClickListener {

    public final PapersFragment fragment;

    public RefreshAfterDismissListener(PapersFragment papersFragment) {

        this.fragment = papersFragment;

    }

    @Override

    public final void onClick(DialogInterface dialog, int index) {
        dialog.dismiss();
        PapersFragment me = this.fragment;
        /* ONLY IN RECIPE EDITOR MODE */
        if (me.recipeEditorMode) {
            // popBackStack is asynchronous; the pop takes effect when the fragment manager next
            // runs its pending transactions.
            me.getActivity().getSupportFragmentManager().popBackStack();
        }

    }

}
