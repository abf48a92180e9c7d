// Stand-in for the Audience Network SDK (an ad service, not rebuilt): an ad that never loads, so it
// has no texts and registers no views.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeBannerAd {
    public void unregisterView() {
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
    }
}
