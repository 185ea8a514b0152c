/*
 * Drives two Backplate properties with linear ObjectAnimators: the opened factor for a single run,
 * and the highlight position as a sweep that restarts without end. A listener set through
 * setAnimatorListener is attached only to animators created after it is set. stop cancels only the
 * highlight sweep, and reset cancels only the opening animation.
 */
package com.lansavia.xperia.common.topslider;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

public class SliderAnimator implements BackplateAnimator {
    private ObjectAnimator openAnimator;
    private ObjectAnimator highlightAnimator;
    private final LinearInterpolator interpolator = new LinearInterpolator();
    private Animator.AnimatorListener animatorListener;

    @Override
    public void stop() {
        if (highlightAnimator != null) {
            highlightAnimator.cancel();
            highlightAnimator = null;
        }
    }

    @Override
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        this.animatorListener = listener;
    }

    @Override
    public void animateOpenedFactor(Backplate backplate, float from, float to, long duration) {
        // ObjectAnimator looks up the "openedFactor" property by name, so Backplate must provide a
        // matching float setter.
        openAnimator = ObjectAnimator.ofFloat(backplate, "openedFactor", from, to);
        openAnimator.setDuration(duration);
        openAnimator.setInterpolator(interpolator);
        if (animatorListener != null) {
            openAnimator.addListener(animatorListener);
        }
        openAnimator.start();
    }

    @Override
    public void animateHighlight(Backplate backplate, int from, int to, long duration) {
        // The int endpoints are widened to float. Backplate needs a float setter for
        // "highlightPosition".
        highlightAnimator = ObjectAnimator.ofFloat(backplate, "highlightPosition", from, to);
        // The sweep repeats forever, so a listener sees it end only after stop cancels it.
        highlightAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        highlightAnimator.setRepeatMode(ObjectAnimator.RESTART);
        highlightAnimator.setDuration(duration);
        highlightAnimator.setInterpolator(interpolator);
        if (animatorListener != null) {
            highlightAnimator.addListener(animatorListener);
        }
        highlightAnimator.start();
    }

    @Override
    public void reset() {
        if (openAnimator != null) {
            openAnimator.cancel();
            openAnimator = null;
        }
    }
}
