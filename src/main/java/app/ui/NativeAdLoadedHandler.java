package app.ui;

import com.google.android.gms.internal.ads.v30;

import ads.NativeAdLoading;

/**
 * Keeps the native ad loaded for the plant screen, which destroys it when the screen goes.
 */
public final class NativeAdLoadedHandler implements NativeAdLoading.LoadedCallback {
    public final OnePlantFragment fragment;

    public NativeAdLoadedHandler(OnePlantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoaded(v30 nativeAd) {
        this.fragment.nativeAd = nativeAd;
    }
}
