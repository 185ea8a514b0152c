/*
 * Drag gesture that switches between two widgets. On touch down the gesture's direction is passed
 * to the slider control, and on every move the widget strip scrolls to follow the finger. The
 * inactive icon fades out as the finger nears it and is armed once the finger crosses the
 * backplate midpoint. On touch up the control animates to the widget chosen by the armed state. A
 * cancelled drag animates back to the widget that was active at touch down. finishSwipe then
 * closes the backplate unless the control reports the direction's primary widget as active, and
 * shows the blinds.
 */
package com.lansavia.xperia.common.lockscreen;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lansavia.xperia.common.BlindsManager;
import com.lansavia.xperia.common.ResourceIds;
import com.lansavia.xperia.common.topslider.Backplate;
import com.lansavia.xperia.common.topslider.SliderControl;
import com.lansavia.xperia.common.topslider.SliderMetrics;
import com.lansavia.xperia.common.topslider.TopSliderIcon;

public class WidgetSwipeHandler extends BaseSwipeHandler {
    /**
     * Cleared on each touch down and recomputed on every drag that is not cancelled.
     */
    private boolean switchRequested;
    /**
     * Recorded on touch down so a cancelled drag can return to it.
     */
    private int previousWidget;

    public WidgetSwipeHandler(Backplate slider, TopSliderIcon primaryIcon,
                              TopSliderIcon secondaryIcon, View primaryView, View secondaryView,
                              SliderMetrics metrics, SliderControl control, BlindsManager blindsManager) {
        super(slider, primaryIcon, secondaryIcon, primaryView, secondaryView, metrics, control, blindsManager);
    }

    private void switchWidget(int activeWidget) {
        control.setActiveWidgetSmoothly(activeWidget);
        finishSwipe();
    }

    private void scrollWidgets(MotionEvent event) {
        int x;
        if (getDirection() == 1) {
            // With secondaryView right at 600, an icon width of 80 and a touch at 100, x is 560
            // and the call is scrollTo(460, 0). In the other branch x is 120, giving scrollTo(20,
            // 0).
            x = secondaryView.getRight() - getActiveIcon().getWidth() / 2;
            control.scrollTo(x - (int) event.getX(), 0);
            Log.i("music", "scrollTo, x = " + (x - (int) event.getX()));
        } else {
            x = getActiveIcon().getWidth() * 3 / 2;
            control.scrollTo(x - (int) event.getX(), 0);
            Log.i("music", "scrollTo, x = " + (getActiveIcon().getWidth() - event.getX()));
        }
    }

    private void finishSwipe() {
        // Direction 1 makes widget 0 primary, and any other direction makes widget 1 primary.
        int primary = getDirection() == 1 ? 0 : 1;
        if (control.getActiveWidget() != primary) {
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

        previousWidget = control.getActiveWidget();
        switchRequested = false;

        if (getDirection() == 1) {
            // The control must also be a View for this cast to work. A missing placeholder is
            // simply skipped.
            View placeholder = ((View) control).findViewById(ResourceIds.IdResources.top_slider_placeholder_widget);
            if (placeholder != null) {
                placeholder.bringToFront();
            }
        } else {
            secondaryView.bringToFront();
        }

        // Passes this gesture's direction to the control, so code that reads getCurrentDirection
        // to pick the primary widget uses the same value.
        control.setCurrentDirection(getDirection());
        scrollWidgets(event);
    }

    @Override
    public boolean onDrag(TopSliderIcon view, MotionEvent event) {
        boolean cancelled = super.onDrag(view, event);

        if (!cancelled) {
            float x = slider.computeRelativeX(view, event.getX());
            slider.setHighlightPosition(x);

            float slideDistance = metrics.getSlideDistance();
            float delta;

            if (getDirection() == 1) {
                // delta is how far the finger still is from the near edge of the inactive icon; it
                // becomes zero or negative once the finger reaches or passes that edge.
                delta = getInactiveIcon().getLeft() - x;
            } else {
                delta = x - getInactiveIcon().getRight();
            }

            // Alpha scales with the remaining distance. With a slide distance of 100, a delta of
            // 40 gives 102; a delta of 0 or less gives 0; a delta of 100 or more gives 255. A
            // slide distance of 0 gives 255 for any positive delta.
            if (delta <= 0) {
                getInactiveIcon().setMainIconAlpha(0);
            } else if (delta > 0 && delta < slideDistance && slideDistance > 0) {
                int alpha = (int) (delta / slideDistance * 255);
                getInactiveIcon().setMainIconAlpha(alpha);
            } else {
                getInactiveIcon().setMainIconAlpha(255);
            }

            if (getDirection() == 1) {
                // With a width of 400: for direction 1, x=200 arms the switch because the test is
                // inclusive; for direction -1, x must be below 200.
                switchRequested = x >= slider.getWidth() / 2.0f;
            } else {
                switchRequested = x < slider.getWidth() / 2.0f;
            }

            getInactiveIcon().setHighlightMode(switchRequested ? 3 : 1);

            scrollWidgets(event);
        } else {
            // On a cancelled drag the control animates back to the widget from touch down, and the
            // swipe finishes.
            switchWidget(previousWidget);
        }
        return cancelled;
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        // The base reset runs before the widget choice, so the icons are already restored when the
        // slide begins.
        super.onTouchUp(event);

        // When armed, the control goes to the direction's primary widget (0 for direction 1);
        // otherwise it goes to the other widget.
        if (switchRequested) {
            control.setActiveWidgetSmoothly(getDirection() == 1 ? 0 : 1);
        } else {
            control.setActiveWidgetSmoothly(getDirection() == 1 ? 1 : 0);
        }

        finishSwipe();
    }
}
