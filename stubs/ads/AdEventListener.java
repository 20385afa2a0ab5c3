// Stand-in for Google Mobile Ads, which is not served here: the listener of an ad's events
// (onLoaded: the ad was shown, onFailed: it did not load).
package ads;

public abstract class AdEventListener {
    public void onLoaded() {
    }

    public void onFailed(LoadFailure failure) {
    }
}
