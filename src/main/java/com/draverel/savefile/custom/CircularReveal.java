package com.draverel.savefile.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Shows or hides a view with a circle growing from, or shrinking to, a centre point. The
 * listener hears the end with true after expand and false after collapse.
 */
public class CircularReveal {
    private View mView;
    /**
     * The centre is in the view's own coordinates and defaults to its top-left corner (0, 0).
     */
    private int mCenterX, mCenterY;
    private boolean mKeepViewStateAfterAnim = true;
    /**
     * Duration in milliseconds.
     */
    private long mDuration = 400;
    private CircularRevealListener mListener;

    public void setView(View view) {
        mView = view;
    }

    public void setCenterX(int centerX) {
        mCenterX = centerX;
    }

    public void setCenterY(int centerY) {
        mCenterY = centerY;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    /**
     * When true (the default) the view is left VISIBLE after expand and INVISIBLE after
     * collapse; when false its visibility is left to the listener.
     */
    public void setKeepViewStateAfterAnim(boolean keep) {
        mKeepViewStateAfterAnim = keep;
    }

    public void setCircularRevealListener(CircularRevealListener listener) {
        mListener = listener;
    }

    public void expand() {
        // The view is made visible first so the reveal has something to draw. Collapse leaves
        // visibility to finish().
        mView.setVisibility(View.VISIBLE);
        run(0, radius(), true);
    }

    public void collapse() {
        run(radius(), 0, false);
    }

    private float radius() {
        // The distance to the farthest corner, so the circle covers the whole view from any
        // centre. For example, 100×50 with centre (20, 10) gives hypot(80, 40) ≈ 89.4.
        return (float) Math.hypot(Math.max(mCenterX, mView.getWidth() - mCenterX),
                Math.max(mCenterY, mView.getHeight() - mCenterY));
    }

    private void run(float from, float to, boolean expanded) {
        // A circular reveal needs API 21 and cannot run on a detached view. In those cases the end
        // state is applied at once and the listener still hears it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !mView.isAttachedToWindow()) {
            finish(expanded);
            return;
        }
        Animator animator = ViewAnimationUtils.createCircularReveal(mView, mCenterX, mCenterY, from, to);
        animator.setDuration(mDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish(expanded);
            }
        });
        animator.start();
    }

    private void finish(boolean expanded) {
        if (mKeepViewStateAfterAnim) {
            mView.setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
        }
        if (mListener != null) {
            mListener.onCircularRevealEnd(expanded);
        }
    }

    public interface CircularRevealListener {
        void onCircularRevealEnd(boolean expanded);
    }
}
