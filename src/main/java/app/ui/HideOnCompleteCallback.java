/*
 * Ad load listener for OnePlantFragment: a successful load starts an analytics task on a new
 * thread, and a failed load hides the ad description wrapper.
 */
package app.ui;

import android.view.View;

import ads.AdEventListener;
import ads.LoadFailure;

public final class HideOnCompleteCallback extends AdEventListener {
    public final OnePlantFragment owner;

    public HideOnCompleteCallback(OnePlantFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onLoaded() {
        // Runs only when an analytics object exists and analytics are enabled.
        if(this.owner.analytics != null && this.owner.analyticsEnabled) {
            // MultiTaskRunnable code 3 receives this callback and runs off the calling thread.
            new Thread(new MultiTaskRunnable(3, this)).start();
        }
    }

    @Override
    public final void onFailed(LoadFailure failure) {
        // GONE: the wrapper takes no layout space.
        this.owner.adDescriptionWrapper.setVisibility(View.GONE);
    }
}
