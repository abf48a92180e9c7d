// Stand-in for the Audience Network SDK (an ad service, not rebuilt): an empty AdChoices holder.
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.api.AdComponentView;

public class AdOptionsView extends AdComponentView {
    /**
     * Ad and layout are ignored; the SDK's view shows the AdChoices icon.
     */
    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout layout) {
        super(context);
    }
}
