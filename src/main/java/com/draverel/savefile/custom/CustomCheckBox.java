/*
 * Keeps a checked flag and a drawing progress from 0 to 1. setChecked updates the flag at once and
 * either animates progress toward the target or jumps to it. onDraw reads progress for the fill's
 * opacity and the tick's length, so the look can lag the flag while an animation runs.
 */
package com.draverel.savefile.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.draverel.savefile.R;

/**
 * A round-cornered check box drawn by hand: an outline when unchecked, a filled box with a tick
 * when checked. A tap toggles it; the listener hears only real changes.
 */
public class CustomCheckBox extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();
    private final RectF mRect = new RectF();
    private boolean mChecked;
    /**
     * Fill alpha and tick length scale with this; it can differ from mChecked while an animation
     * runs.
     */
    private float mProgress;
    private ValueAnimator mAnimator;
    private OnCheckedChangeListener mListener;

    public CustomCheckBox(Context context) {
        this(context, null);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // A tap always animates; setting another click listener on this view replaces this toggle.
        setOnClickListener(v -> setChecked(!mChecked, true));
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        // A running animation is stopped first, so its updates cannot overwrite the new progress.
        if (mAnimator != null) mAnimator.cancel();
        boolean changed = checked != mChecked;
        mChecked = checked;
        float target = checked ? 1f : 0f;
        if (animate && changed) {
            // Starting from the current progress means a reversal halfway through continues from
            // where it was, not from an end.
            mAnimator = ValueAnimator.ofFloat(mProgress, target).setDuration(200);
            mAnimator.addUpdateListener(a -> {
                mProgress = (float) a.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else {
            mProgress = target;
            invalidate();
        }
        // The listener is told of a change with or without animation, but never when the state is
        // unchanged.
        if (changed && mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width, at least 2 px: a 48 px box gets a 4 px stroke,
        // inset by that much on each side.
        float w = getWidth(), h = getHeight(), stroke = Math.max(2f, w / 12f);
        mRect.set(stroke, stroke, w - stroke, h - stroke);
        int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        mPaint.setStrokeWidth(stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        // The outline stays coloured while an uncheck is still fading out.
        mPaint.setColor(mChecked || mProgress > 0 ? color : Color.GRAY);
        canvas.drawRoundRect(mRect, w / 6f, h / 6f, mPaint);
        if (mProgress <= 0) return;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        // The fill's opacity follows progress: at 0.5 the alpha is 127.
        mPaint.setAlpha((int) (255 * mProgress));
        canvas.drawRoundRect(mRect, w / 6f, h / 6f, mPaint);
        mPaint.setAlpha(255);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mTick.reset();
        mTick.moveTo(w * 0.27f, h * 0.52f);
        mTick.lineTo(w * 0.44f, h * 0.68f);
        // The tick's second stroke grows from (0.44, 0.68) to (0.77, 0.32) of the box as progress
        // reaches 1.
        mTick.lineTo(w * (0.44f + 0.33f * mProgress), h * (0.68f - 0.36f * mProgress));
        canvas.drawPath(mTick, mPaint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked);
    }
}
