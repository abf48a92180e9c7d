// Stand-in for the Audience Network SDK (an ad service): the calls an AdComponentView hands on.
package com.facebook.ads.internal.api;

import android.view.View;
import android.view.ViewGroup;

public interface AdComponentViewParentApi {
    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void setMeasuredDimension(int measuredWidth, int measuredHeight);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onWindowFocusChanged(boolean hasWindowFocus);

    void onVisibilityChanged(View changedView, int visibility);

    void addView(View child, int index, ViewGroup.LayoutParams layoutParams);
}
