// Stand-in for Google Mobile Ads, which is not served here: holds the listener that a
// loaded native ad is handed to.
package com.google.android.gms.internal.ads;

import ads.NativeAdLoading;

public final class w30 {
    public final NativeAdLoading.LoadedCallback a;

    public w30(NativeAdLoading.LoadedCallback listener) {
        this.a = listener;
    }
}
