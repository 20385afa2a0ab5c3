// Stand-in for Google Mobile Ads, which is not served here: the listener (LoadedCallback)
// that a loaded native ad is handed to.
package ads;

import com.google.android.gms.internal.ads.v30;

public final class NativeAdLoading {
    private NativeAdLoading() {
    }

    public interface LoadedCallback {
        void onLoaded(v30 nativeAd);
    }
}
