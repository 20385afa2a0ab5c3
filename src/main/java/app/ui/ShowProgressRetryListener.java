/*
 * Dialog button handler that makes the host's progress bar visible and then posts action 0 for the
 * host on its background handler, so the bar shows before the work runs.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

public final class ShowProgressRetryListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment host;

    public ShowProgressRetryListener(IngredientsFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        IngredientsFragment host = this.host;
        host.progressBar.setVisibility(View.VISIBLE);
        host.backgroundHandler.post(new FragmentActionRunnable(0, host));
    }
}
