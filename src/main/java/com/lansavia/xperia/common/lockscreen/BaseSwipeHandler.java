/*
 * Shared touch handling for a two-icon backplate slider, driven through the callbacks in the order
 * touch down, drags, then touch up. On touch down both icons are forced to draw in highlight mode
 * 1, the backplate opens and the blinds are hidden. A drag that leaves the backplate vertically by
 * more than the swipe threshold is cancelled. The active direction, 1 or -1, decides which icon is
 * active and which drawables subclasses swap onto the other icon. resetState puts back the
 * drawables captured in the constructor, so those are the baseline each gesture returns to.
 */
package com.lansavia.xperia.common.lockscreen;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.lansavia.xperia.common.BlindsManager;
import com.lansavia.xperia.common.topslider.Backplate;
import com.lansavia.xperia.common.topslider.IconTouchStrategy;
import com.lansavia.xperia.common.topslider.SliderControl;
import com.lansavia.xperia.common.topslider.SliderMetrics;
import com.lansavia.xperia.common.topslider.TopSliderIcon;

public abstract class BaseSwipeHandler implements IconTouchStrategy {
    protected final Backplate slider;
    protected final TopSliderIcon primaryIcon;
    /**
     * The drawables are captured once here because subclasses swap them between the icons with
     * setIcons during a gesture, and resetState needs the originals to undo that.
     */
    protected final Drawable primaryMainDrawable;
    protected final Drawable primaryHighlightDrawable;

    protected final TopSliderIcon secondaryIcon;
    protected final Drawable secondaryMainDrawable;
    protected final Drawable secondaryHighlightDrawable;

    protected final View primaryView;
    protected final View secondaryView;

    protected final SliderControl control;
    protected final SliderMetrics metrics;
    protected final BlindsManager blindsManager;

    // only -1 or 1 is accepted
    private int activeDirection = -1;
    /**
     * The threshold is read once at construction, so later changes in the metrics do not affect an
     * existing handler.
     */
    private final float threshold;

    public BaseSwipeHandler(Backplate backplate, TopSliderIcon primary, TopSliderIcon secondary,
                            View primaryView, View secondaryView, SliderMetrics metrics, SliderControl control,
                            BlindsManager blindsManager) {
        slider = backplate;

        primaryIcon = primary;
        primaryMainDrawable = primary.getMainIcon();
        primaryHighlightDrawable = primary.getHighlightIcon();

        secondaryIcon = secondary;
        secondaryMainDrawable = secondary.getMainIcon();
        secondaryHighlightDrawable = secondary.getHighlightIcon();

        this.primaryView = primaryView;
        this.secondaryView = secondaryView;

        this.metrics = metrics;
        this.control = control;
        this.blindsManager = blindsManager;

        threshold = metrics.getSwipeThreshold();
    }

    /**
     * Returns how far y lies outside the vertical span of the backplate. With a height of 100:
     * y=50 gives 0, y=-30 gives 30, and y=130 gives 30.
     */
    private float distanceFromEdge(float y) {
        float distance;

        if (y >= 0 && y <= slider.getHeight()) {
            distance = 0;
        } else if (y < 0)  {
            distance = Math.abs(y);
        } else {
            distance = Math.abs(y - slider.getHeight());
        }

        return distance;
    }

    private int getSecondaryIconLeft() {
        return secondaryIcon.getLeft();
    }

    private int getPrimaryIconRight() {
        return primaryIcon.getRight();
    }

    /**
     * Runs on touch up and on a cancelled drag, undoing every change made on touch down: forced
     * drawing, highlight mode, alpha and swapped drawables.
     */
    private void resetState() {
        updateArrows();

        slider.setAnimatedHighlightEnabled(false);
        slider.setFadeArrowsBehindHighlight(false);

        primaryIcon.setHighlightMode(2);
        secondaryIcon.setHighlightMode(2);

        primaryIcon.setMainIconAlpha(255);
        secondaryIcon.setMainIconAlpha(255);

        primaryIcon.setIcons(primaryMainDrawable, primaryHighlightDrawable);
        secondaryIcon.setIcons(secondaryMainDrawable, secondaryHighlightDrawable);

        primaryIcon.setDrawingForced(false);
        secondaryIcon.setDrawingForced(false);
    }

    @Override
    public void onDragStart() {
        slider.setAnimatedHighlightEnabled(false);
        slider.setFadeArrowsBehindHighlight(true);
    }

    /**
     * Any other value is ignored, and the previous direction stays in place.
     */
    public void setDirection(int direction) {
        if (direction == -1 || direction == 1) {
            activeDirection = direction;
        }
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        updateArrows();

        // Forced drawing stays on for the whole gesture and is turned off only by resetState.
        primaryIcon.setDrawingForced(true);
        secondaryIcon.setDrawingForced(true);

        primaryIcon.setHighlightMode(1);
        secondaryIcon.setHighlightMode(1);

        slider.setOpened(true);
        slider.setAnimatedHighlightEnabled(false);
        slider.setFadeArrowsBehindHighlight(false);

        // Subclasses balance this hide() with blindsManager.show() in their finishSwipe.
        blindsManager.hide();
    }

    @Override
    public boolean onDrag(TopSliderIcon view, MotionEvent event) {
        float y = slider.computeRelativeY(view, event.getY());
        float distance = distanceFromEdge(y);

        boolean cancelled = false;
        if (distance > threshold) {
            resetState();
            cancelled = true;
        }

        return cancelled;
    }

    @Override
    public void onLongPress() {
        slider.setAnimatedHighlightEnabled(true);
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        resetState();
    }

    protected int getDirection() {
        return activeDirection;
    }

    protected void updateArrows() {
        // The arrows span the gap between the primary icon's right edge and the secondary icon's
        // left edge, pointing in the current direction.
        slider.setArrows(getPrimaryIconRight(), getSecondaryIconLeft(), getDirection());
    }

    protected TopSliderIcon getActiveIcon() {
        // Direction 1 makes the primary icon active, and direction -1 makes the secondary icon
        // active.
        return getDirection() == 1 ? primaryIcon : secondaryIcon;
    }

    /**
     * @return icon which main image should be replaced with active highlight
     */
    protected TopSliderIcon getInactiveIcon() {
        return getDirection() == 1 ? secondaryIcon : primaryIcon;
    }

    /**
     * @return main drawable of the active icon
     */
    protected Drawable getActiveMainDrawable() {
        return getDirection() == 1 ? primaryMainDrawable : secondaryMainDrawable;
    }

    /**
     * @return highlight drawable of the active icon
     */
    protected Drawable getActiveHighlightDrawable() {
        return getDirection() == 1 ? primaryHighlightDrawable : secondaryHighlightDrawable;
    }
}
