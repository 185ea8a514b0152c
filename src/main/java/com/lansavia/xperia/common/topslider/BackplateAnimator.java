/*
 * Animates a Backplate over time: animateOpenedFactor and animateHighlight take start and end
 * values plus a duration in milliseconds. RealBackplate calls reset before each open or close and
 * stop before each highlight sweep.
 */
package com.lansavia.xperia.common.topslider;

import android.animation.Animator;

public interface BackplateAnimator {

    public void stop();

    public void setAnimatorListener(
            Animator.AnimatorListener listener);

    public void animateOpenedFactor(Backplate backplate, float from,
                                    float to, long duration);

    public void animateHighlight(Backplate backplate, int from,
                                 int to, long duration);

    public void reset();

}
