package com.draverel.savefile.view.senderfile;

import android.view.animation.Animation;

/**
 * An AnimationListener that does nothing, so callers override only what they need.
 */
public class MyAnimationListener implements Animation.AnimationListener {
    /**
     * All three callbacks are empty, so a subclass can override onAnimationEnd alone.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
