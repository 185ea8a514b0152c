/*
 * Unlock gesture built on the base swipe handling. On touch down the active icon's main image is
 * hidden and the inactive icon takes the active icon's drawables. While dragging, the highlight
 * follows the finger, and crossing the horizontal midpoint of the backplate toward the inactive
 * side arms the unlock. On touch up, or when the base cancels the drag, finishSwipe either fires
 * the unlock intent or closes the backplate.
 */
package com.lansavia.xperia.common.lockscreen;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.lansavia.xperia.common.BlindsManager;
import com.lansavia.xperia.common.generic.IntentListener;
import com.lansavia.xperia.common.topslider.Backplate;
import com.lansavia.xperia.common.topslider.SliderControl;
import com.lansavia.xperia.common.topslider.SliderMetrics;
import com.lansavia.xperia.common.topslider.TopSliderIcon;

public class IntentSwipeHandler extends BaseSwipeHandler {
    private Intent unlockIntent;
    /**
     * Cleared on every touch down, so an unlock needs a drag in the current gesture.
     */
    private boolean shouldUnlock;
    private final IntentListener unlockCallback;

    public IntentSwipeHandler(Backplate slider, TopSliderIcon primaryIcon,
                          TopSliderIcon secondaryIcon, View primaryView, View secondaryView,
                          SliderMetrics metrics, SliderControl control, BlindsManager blindsManager,
                          IntentListener unlockCallback, Intent unlockIntent) {
        super(slider, primaryIcon, secondaryIcon, primaryView, secondaryView, metrics, control, blindsManager);

        this.unlockCallback = unlockCallback;
        this.unlockIntent = unlockIntent;
    }

    /**
     * Both paths end in blindsManager.show(), balancing hide() from touch down. Unlocking hides the
     * icons and fires the intent. Otherwise the backplate closes and primaryView shows again.
     */
    private void finishSwipe() {
        if (shouldUnlock) {
            slider.resetArrows();

            primaryIcon.setVisibility(View.INVISIBLE);
            secondaryIcon.setVisibility(View.INVISIBLE);

            unlockCallback.onIntent(unlockIntent);
        } else {
            slider.setOpened(false);
            primaryView.setVisibility(View.VISIBLE);
        }
        blindsManager.show();
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        super.onTouchDown(event);
        getActiveIcon().setMainIconAlpha(0);
        getInactiveIcon().setIcons(getActiveMainDrawable(), getActiveHighlightDrawable());
        // Cleared after the icons are set up, so a fresh gesture never inherits an armed state.
        shouldUnlock = false;
    }

    @Override
    public boolean onDrag(TopSliderIcon view, MotionEvent event) {
        boolean cancelled = super.onDrag(view, event);

        if (!cancelled) {
            float x = slider.computeRelativeX(view, event.getX());
            slider.setHighlightPosition(x);

            if (getDirection() == -1) {
                // With a width of 400: for direction -1, any x of 200 or less arms the unlock,
                // including 200 itself; for direction 1, x must be strictly above 200.
                shouldUnlock = x <= slider.getWidth() / 2.0f;
            } else {
                shouldUnlock = x > slider.getWidth() / 2.0f;
            }
            // Highlight mode 3 marks the inactive icon while the unlock is armed, and mode 1
            // otherwise.
            getInactiveIcon().setHighlightMode(shouldUnlock ? 3 : 1);
        } else {
            // Forced to false before finishSwipe, so a cancelled drag closes the backplate instead
            // of unlocking.
            shouldUnlock = false;
            finishSwipe();
        }

        return cancelled;
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        // The base reset runs first and restores the icons' drawables and alpha; finishSwipe then
        // hides the icons or closes the backplate.
        super.onTouchUp(event);
        finishSwipe();
    }

}
