// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAd (play-services-ads is not served):
// no native ad ever loads here, so only the type and its load listener exist.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
