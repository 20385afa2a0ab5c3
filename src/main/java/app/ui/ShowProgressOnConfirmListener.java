/*
 * Dialog button handler for PapersFragment that shows the spinner and posts DeferredActionTask
 * mode 3 to the backgroundHandler.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

public final class ShowProgressOnConfirmListener implements DialogInterface.OnClickListener {
    public final PapersFragment fragment;

    public ShowProgressOnConfirmListener(PapersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PapersFragment fragment = this.fragment;
        // Any button index triggers the same work.
        fragment.spinner.setVisibility(View.VISIBLE);
        fragment.backgroundHandler.post(new DeferredActionTask(3, fragment));
    }
}
