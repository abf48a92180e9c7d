/*
 * Draws one centred circle whose radius is a fraction of the view's half-diagonal. expand()
 * returns an unstarted animator that moves that fraction from 0 to 1, redrawing on each frame.
 */
package com.draverel.savefile.custom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.draverel.savefile.R;

/**
 * A filled circle that grows from its centre until it covers the view; expand() gives the
 * animator so callers can play it with others.
 */
public class CircularExpandingView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Runs from 0 to 1 and starts at 0, so nothing is drawn until the animator from expand() runs.
     */
    private float mFraction;

    public CircularExpandingView(Context context) {
        this(context, null);
    }

    public CircularExpandingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * The animator is returned unstarted and keeps ValueAnimator's default duration; the caller
     * sets timing and starts it.
     */
    public Animator expand() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(a -> {
            mFraction = (float) a.getAnimatedValue();
            invalidate();
        });
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The half-diagonal reaches the corners at fraction 1: for a 200 by 100 view, hypot(100,
        // 50) is about 111.8 px.
        float radius = (float) Math.hypot(getWidth() / 2f, getHeight() / 2f) * mFraction;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }
}
