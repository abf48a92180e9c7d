// Stand-in for the Audience Network SDK (an ad service, not rebuilt): a plain icon holder, no ad is ever served.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.ads.internal.api.AdComponentView;

public class AdIconView extends AdComponentView {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
