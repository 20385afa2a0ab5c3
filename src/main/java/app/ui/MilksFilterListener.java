/*
 * Dialog button handler that loads the milk ingredients, shows the progress bar, and after 600 ms
 * hides it and opens the add-quantity dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

public final class MilksFilterListener implements DialogInterface.OnClickListener {

    public final IngredientsFragment owner;

    public MilksFilterListener(IngredientsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.loadIngredientsFor("milks");
        owner.progressBar.setVisibility(View.VISIBLE);
        // The Handler uses the calling thread's looper, so the delayed step runs on that thread;
        // it waits a fixed delay rather than for the load to finish.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only continue if the fragment still has its view
                if (owner.getView() != null) {
                    owner.progressBar.setVisibility(View.INVISIBLE);
                    owner.showAddQuantityDialog();
                }
            }
        }, 600);
    }
}
