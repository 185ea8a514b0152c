package com.lansavia.xperia.common.topslider;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Drives a Backplate's "openedFactor" and "highlightPosition" properties through ObjectAnimator,
 * with one shared linear interpolator.
 */
public class SliderAnimator implements BackplateAnimator {
    private ObjectAnimator openAnimator;
    private ObjectAnimator cancelOpenAnimation;
    private final LinearInterpolator interpolator = new LinearInterpolator();
    private Animator.AnimatorListener cancelHighlightAnimation;

    @Override
    public void stop() {
        // stop() cancels only the repeating highlight animation, and reset() cancels the
        // opened-factor one. Nulling the field makes a second call do nothing.
        if (cancelOpenAnimation != null) {
            cancelOpenAnimation.cancel();
            cancelOpenAnimation = null;
        }
    }

    @Override
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        this.cancelHighlightAnimation = listener;
    }

    @Override
    public void animateOpenedFactor(Backplate slider, float from, float to, long duration) {
        // Each call replaces the stored animator, so reset() reaches only the most recent one.
        openAnimator = ObjectAnimator.ofFloat(slider, "openedFactor", from, to);
        openAnimator.setDuration(duration);
        openAnimator.setInterpolator(interpolator);
        if (cancelHighlightAnimation != null) {
            openAnimator.addListener(cancelHighlightAnimation);
        }
        openAnimator.start();
    }

    @Override
    public void animateHighlight(Backplate slider, int from, int to, long duration) {
        cancelOpenAnimation = ObjectAnimator.ofFloat(slider, "highlightPosition", from, to);
        // With INFINITE repeats this never ends by itself. Listeners get onAnimationEnd only after
        // stop() cancels it.
        cancelOpenAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        cancelOpenAnimation.setRepeatMode(ObjectAnimator.RESTART);
        cancelOpenAnimation.setDuration(duration);
        cancelOpenAnimation.setInterpolator(interpolator);
        if (cancelHighlightAnimation != null) {
            cancelOpenAnimation.addListener(cancelHighlightAnimation);
        }
        cancelOpenAnimation.start();
    }

    @Override
    public void reset() {
        if (openAnimator != null) {
            openAnimator.cancel();
            openAnimator = null;
        }
    }
}
