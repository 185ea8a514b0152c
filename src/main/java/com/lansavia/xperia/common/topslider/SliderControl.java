/*
 * Operations on the two-widget slider. They set the active widget index at once, smoothly or
 * through a timed slide, scroll the strip directly, hold the current gesture's direction, and turn
 * touch input on or off.
 */
package com.lansavia.xperia.common.topslider;

public interface SliderControl {
    void setActiveWidget(int widget);
    void setActiveWidgetSmoothly(int widget);
    int getActiveWidget();
    void scrollTo(int x, int y);

    void slideToWidget(int widget, long duration);
    void setCurrentDirection(int direction);
    int getCurrentDirection();

    void setTouchEnabled(boolean enabled);
}
