// Stand-in for the Audience Network SDK (an ad service, not rebuilt): a plain container, no ad is ever served.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.ads.internal.api.AdComponentView;

public class NativeAdLayout extends AdComponentView {
    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
