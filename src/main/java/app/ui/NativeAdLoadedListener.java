/*
 * Callback that, once a native ad has loaded, stores it on the paper fragment, shows the ad
 * wrapper and binds the ad into the native_ad_view_1 layout. It registers each child view with the
 * NativeAdView, fills the text and icon, hides views whose optional value is null, and then hands
 * the ad to the view.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.u30;
import com.google.android.gms.internal.ads.v30;

import ads.NativeAdLoading;
import garvaria.science.plantsresearch.R;

public final class NativeAdLoadedListener implements NativeAdLoading.LoadedCallback {
    public final OnePaperFragment fragment;

    public NativeAdLoadedListener(OnePaperFragment onePaperFragment) {
        this.fragment = onePaperFragment;
    }

    @Override
    public final void onLoaded(v30 nativeAd) {
        OnePaperFragment onePaperFragment = this.fragment;
        onePaperFragment.nativeAd = nativeAd;
        // The wrapper is shown even when the ad view below is missing.
        onePaperFragment.adDescriptionWrapper.setVisibility(View.VISIBLE);
        NativeAdView nativeAdView = (NativeAdView) onePaperFragment.rootView.findViewById(R.id.native_ad_view_1);
        // Without native_ad_view_1 in rootView, the ad is stored and the wrapper shown, but
        // nothing is bound.
        if (nativeAdView != null) {
            // Each of these ids must resolve inside nativeAdView to the type cast to below, or the
            // binding steps throw.
            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.onePaper_nativeAd1_TextView_Headline));
            nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.onePaper_nativeAd1_TextView_Advertiser));
            // The whole button layout is registered as the call-to-action view, while the text
            // goes into a TextView nested inside it.
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.onePaper_nativeAd1_CTAButtonLayout));
            nativeAdView.setIconView(nativeAdView.findViewById(R.id.onePaper_nativeAd1_ImageView_AdIcon));
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.onePaper_nativeAd1_TextView_CallToAction_Message));
            ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.g());
            ((TextView) ((LinearLayout) nativeAdView.findViewById(R.id.onePaper_nativeAd1_CTAButtonLayout)).findViewById(R.id.onePaper_nativeAd1_TextView_CallToActionButton_text)).setText(nativeAd.f());
            // Optional assets that are null have their view set to View.GONE, which leaves no
            // empty gap. Headline and button text have no such check.
            if (nativeAd.d() != null) {
                ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.d());
            } else {
                nativeAdView.getAdvertiserView().setVisibility(View.GONE);
            }
            if (nativeAd.e() != null) {
                ((TextView) nativeAdView.getBodyView()).setText(nativeAd.e());
            } else {
                nativeAdView.getBodyView().setVisibility(View.GONE);
            }
            u30 icon = nativeAd.c;
            if (icon != null) {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(icon.b);
            } else {
                nativeAdView.getIconView().setVisibility(View.GONE);
            }
            // setNativeAd runs last, after every asset view is registered and filled.
            nativeAdView.setNativeAd(nativeAd);
        }
    }
}
