/*
 * Dialog button handler that redraws the ingredient list, shows the progress bar, queues a type-0
 * DelayedFragmentTask on the background handler, then opens the add-quantity dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

final class ConfirmRefreshClickListener implements DialogInterface.OnClickListener {
    private final IngredientsFragment fragment;

    ConfirmRefreshClickListener(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.ingredientAdapter.notifyDataSetChanged();
        fragment.progressBar.setVisibility(View.VISIBLE);

        // Posting only queues the task, so the steps below run without waiting for it.
        fragment.backgroundHandler.post(new DelayedFragmentTask(0, fragment));

        fragment.progressBar.setVisibility(View.VISIBLE);

        fragment.showAddQuantityDialog();
    }
}
