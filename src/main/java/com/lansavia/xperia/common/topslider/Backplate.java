/*
 * Contract for the panel behind the slider icons: it converts touch coordinates into its own
 * space, draws directional arrows and a moving highlight, and moves between closed and opened
 * through a factor, reporting the ends to a BackplateListener. RealBackplate implements it.
 */
package com.lansavia.xperia.common.topslider;

import android.animation.Animator;

public interface Backplate {

    public int getHeight();

    public int getWidth();

    public void setAnimatedHighlightEnabled(boolean enable);

    public void setAnimatorListener(Animator.AnimatorListener listener);

    public void setBackplateListener(BackplateListener listener);

    public void setFadeArrowsBehindHighlight(boolean fade);

    public void setHighlightPosition(float position);

    public float computeRelativeX(TopSliderIcon icon, float x);

    public void resetArrows();

    public void setArrows(int offset, int length, int arrowDirection);

    public float computeRelativeY(TopSliderIcon icon, float y);

    public void setOpened(boolean open);

    public void setOpenedFactor(float factor);
}
