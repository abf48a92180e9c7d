package com.draverel.savefile.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.draverel.savefile.R;

/**
 * An image view that plays a GIF resource (android:src, else the "loading" GIF) while it is
 * attached; until the GIF is decoded, or if it can't be, the resource shows as a still image.
 */
public class GIFView extends AppCompatImageView {
    private int mGifResource;

    public GIFView(Context context) {
        this(context, null);
    }

    public GIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:src from the raw attributes; the result is 0 when the attribute is absent.
        int src = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        setGifResource(src != 0 ? src : R.drawable.loading);
    }

    public void setGifResource(@DrawableRes int resId) {
        mGifResource = resId;
        // The still image shows at once, and play() reuses it as both placeholder and error
        // drawable.
        setImageResource(resId);
        // When the view is not attached yet, onAttachedToWindow starts playback.
        if (isAttachedToWindow()) play();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Requests made with the application context are not tied to a screen's lifecycle, so the
        // load is cleared here by hand.
        GlideApp.with(getContext().getApplicationContext()).clear(this);
        super.onDetachedFromWindow();
    }

    private void play() {
        GlideApp.with(getContext().getApplicationContext())
                .asGif()
                .load(mGifResource)
                .placeholder(getDrawable())
                .error(getDrawable())
                .into(this);
    }
}
