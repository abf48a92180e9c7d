/*
 * An ImageView shown in its own window and moved by changing that window's layout params.
 * setParams must be called before launchImg, which reads its start point from mParams.x and
 * mParams.y. launchImg animates a fraction from 0 to 1 over FLY_MS and moves the window on each
 * frame with updateViewLayout. A flight calls MyWindowManager.removeSmallWindow only if it ends
 * without being cancelled. A second launchImg or detaching from the window cancels the running
 * flight.
 */
package com.draverel.savefile.view.send.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

/**
 * The floating icon: shown at its window's place, it flies to (rx, ry) on launchImg() and then
 * its window is removed.
 */
public class FloatWindowSmallView extends ImageView {
    private static final long FLY_MS = 500;
    private final float mTargetX;
    private final float mTargetY;
    private WindowManager.LayoutParams mParams;
    private ValueAnimator mAnimator;

    public FloatWindowSmallView(Context context, Drawable icon, float rx, float ry) {
        super(context);
        mTargetX = rx;
        mTargetY = ry;
        setImageDrawable(icon);
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    public void launchImg() {
        // Cancelling the earlier flight sets its own mCancelled flag, so it will not remove the
        // window. The new flight starts from wherever the window is now.
        if (mAnimator != null) mAnimator.cancel();
        final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final int startX = mParams.x;
        final int startY = mParams.y;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(FLY_MS);
        mAnimator.addUpdateListener(animation -> {
            // Frames are skipped once the view has left its window, since WindowManager updates
            // only views it has attached.
            if (!ViewCompat.isAttachedToWindow(this)) return;
            float f = (float) animation.getAnimatedValue();
            // The position is linear in f. For example, going from x = 100 to a target of 400, f =
            // 0.5 gives 100 + 300 × 0.5 = 250.
            mParams.x = (int) (startX + (mTargetX - startX) * f);
            mParams.y = (int) (startY + (mTargetY - startY) * f);
            windowManager.updateViewLayout(this, mParams);
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // The flag is per flight, because onAnimationEnd is called after onAnimationCancel as
            // well.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) MyWindowManager.removeSmallWindow(getContext());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // removed by someone else: the flight must not remove a later window
        if (mAnimator != null) mAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
