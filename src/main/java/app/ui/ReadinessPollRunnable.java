/*
 * Polls IngredientsFragment every 100 ms until all ten editing and asked flags are true, then
 * shows the progress bar and posts DeferredTask 0 to the background handler.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

// Checks whether all flags are set; if not, checks again after 100 ms.
public final class ReadinessPollRunnable implements Runnable {
    public final IngredientsFragment readinessHost;

    public ReadinessPollRunnable(IngredientsFragment readinessHost) {
        this.readinessHost = readinessHost;
    }

    @Override
    public void run() {
        IngredientsFragment p = readinessHost;
        boolean isReady = p.editingName && p.editingDescription &&
                p.editingPreparation && p.editingQuantity &&
                p.editingType && p.askedConcentration &&
                p.askedDescription && p.askedPreparation &&
                p.askedQuantity && p.askedType;

        if (isReady) {
            p.progressBar.setVisibility(View.VISIBLE);
            p.backgroundHandler.post(new DeferredTask(0, p));
        } else {
            // The no-argument Handler binds to the current thread's looper; polling has no limit
            // and goes on until every flag is set.
            new Handler().postDelayed(new ReadinessPollRunnable(p), 100);
        }
    }
}
