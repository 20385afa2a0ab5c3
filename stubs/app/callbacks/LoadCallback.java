// Stand-in for Google Mobile Ads, which is not served here: the listener of an ad's events
// (startLoad: the ad was shown, hideLoading: it did not load).
package app.callbacks;

public abstract class LoadCallback {
    public void startLoad() {
    }

    public void hideLoading(LoadError error) {
    }
}
