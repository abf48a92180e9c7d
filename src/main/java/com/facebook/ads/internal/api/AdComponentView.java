/*
 * A FrameLayout that hands its layout params, measurement, visibility, window-focus and
 * attach/detach callbacks to an attached API object once one is set, and uses plain FrameLayout
 * behavior until then. The attached object gets a parent API whose methods call the FrameLayout
 * versions directly, so it can still run default behavior without looping back into these
 * overrides. Attachment happens at most once, through attachAdComponentViewApi, and it cannot be
 * undone.
 */
package com.facebook.ads.internal.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;

@Keep
@UiThread
public abstract class AdComponentView extends FrameLayout {
    // Lets the attached API call the original FrameLayout implementations.
    private final AdComponentViewParentApi mAdComponentViewParentApi = new AdComponentViewParentApi() {
        public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
            AdComponentView.super.setLayoutParams(layoutParams);
        }

        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            AdComponentView.super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public void setMeasuredDimension(int measuredWidth, int measuredHeight) {
            AdComponentView.super.setMeasuredDimension(measuredWidth, measuredHeight);
        }

        public void onAttachedToWindow() {
            AdComponentView.super.onAttachedToWindow();
        }

        public void onDetachedFromWindow() {
            AdComponentView.super.onDetachedFromWindow();
        }

        public void onWindowFocusChanged(boolean hasWindowFocus) {
            AdComponentView.super.onWindowFocusChanged(hasWindowFocus);
        }

        public void onVisibilityChanged(View changedView, int visibility) {
            AdComponentView.super.onVisibilityChanged(changedView, visibility);
        }

        // addView is not overridden here, so this simply exposes FrameLayout's own addView to the
        // attached API.
        public void addView(View child, int index, ViewGroup.LayoutParams layoutParams) {
            AdComponentView.super.addView(child, index, layoutParams);
        }
    };
    /**
     * Null until attachAdComponentViewApi succeeds; once it is set, every override below delegates
     * instead of calling super.
     */
    @Nullable
    private AdComponentViewApi mAdComponentViewApi;

    public AdComponentView(Context context) {
        super(context);
    }

    public AdComponentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdComponentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AdComponentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Precondition: no API may already be attached; a second call throws IllegalStateException.
     */
    protected void attachAdComponentViewApi(AdComponentViewApiProvider apiProvider) {
        if (this.mAdComponentViewApi != null) {
            throw new IllegalStateException("AdComponentViewApi can't be attached more then once.");
        }
        // The API is told about this view before the field is set, so during onAttachedToView the
        // overrides still fall through to super; if that call throws, the field stays null and
        // attaching can be tried again.
        apiProvider.getAdComponentViewApi().onAttachedToView(this, this.mAdComponentViewParentApi);
        this.mAdComponentViewApi = apiProvider.getAdComponentViewApi();
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (this.mAdComponentViewApi != null) {
            this.mAdComponentViewApi.setLayoutParams(params);
        } else {
            super.setLayoutParams(params);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.mAdComponentViewApi != null) {
            this.mAdComponentViewApi.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    protected void onVisibilityChanged(View changedView, int visibility) {
        if (this.mAdComponentViewApi != null) {
            this.mAdComponentViewApi.onVisibilityChanged(changedView, visibility);
        } else {
            super.onVisibilityChanged(changedView, visibility);
        }
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (this.mAdComponentViewApi != null) {
            this.mAdComponentViewApi.onWindowFocusChanged(hasWindowFocus);
        } else {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * Lint is silenced because super runs only when no API is attached; otherwise the attached API
     * can reach it through the parent API.
     */
    @SuppressLint("MissingSuperCall")
    protected void onAttachedToWindow() {
        if (this.mAdComponentViewApi != null) {
            this.mAdComponentViewApi.onAttachedToWindow();
        } else {
            super.onAttachedToWindow();
        }
    }

    @SuppressLint("MissingSuperCall")
    protected void onDetachedFromWindow() {
        if (this.mAdComponentViewApi != null) {
            this.mAdComponentViewApi.onDetachedFromWindow();
            // Returning here skips super while an API is attached, the same split as the if/else
            // in the other overrides.
            return;
        }
        super.onDetachedFromWindow();
    }
}
