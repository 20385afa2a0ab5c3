/*
 * Dialog button handler on the lists screen that dismisses the dialog, shows the progress spinner
 * and queues a type-2 DelayedTask on the fragment's background handler.
 */
package app.ui;

import android.content.DialogInterface;

import app.tasks.DelayedTask;

final class ShowViewClickListener implements DialogInterface.OnClickListener {
    private final ListsFragment fragment;

    ShowViewClickListener(ListsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        fragment.progressSpinner.setVisibility(android.view.View.VISIBLE);

        fragment.backgroundHandler.post(new DelayedTask(2, fragment));
    }
}
