/*
 * Load callback for the paper screen. On start, it runs deferred task 2 on a new thread when
 * analytics is set up and flagged as changed. hideLoading hides the ad description wrapper.
 */
package app.ui;

import android.view.View;

import app.callbacks.LoadCallback;
import app.callbacks.LoadError;

public final class LoadTaskCallback extends LoadCallback {
    public final OnePaperFragment host;

    public LoadTaskCallback(OnePaperFragment host) {
        super();
        this.host = host;
    }

    @Override
    public final void startLoad() {
        OnePaperFragment host = this.host;
        // Both conditions must hold; otherwise startLoad does nothing.
        if (host.mFirebaseAnalytics != null && host.firebaseAnalyticsModified) {
            new Thread(new DeferredTask(2, this)).start();
        }
    }

    @Override
    public final void hideLoading(LoadError error) {
        host.adDescriptionWrapper.setVisibility(View.GONE);
    }
}
