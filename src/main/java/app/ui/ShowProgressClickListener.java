/*
 * On tap, makes the papers progress bar visible and then posts indexed task 2 for the host on its
 * background handler, so the bar shows while that work is queued.
 */
package app.ui;

import android.view.View;

import app.common.IndexedRunnable;

public final class ShowProgressClickListener implements View.OnClickListener {
    public final OneIngredientFragment host;

    public ShowProgressClickListener(OneIngredientFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        OneIngredientFragment host = this.host;
        host.papersProgressBar.setVisibility(View.VISIBLE);
        host.papersProgressBar.setVisibility(View.VISIBLE);
        host.backgroundHandler.post(new IndexedRunnable(2, host));
    }
}
