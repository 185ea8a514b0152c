/*
 * Receives HorizontalWidgetSlider events: the active index on every change, swipe start and end
 * around a touch gesture, and scroll start plus a finish posted 350 ms after a smooth scroll
 * begins.
 */
package com.lansavia.xperia.common.topslider;

public interface HorizontalWidgetSliderListener {

    public void onActiveWidgetChanged(int index);

    public void onSwipeEnded(HorizontalWidgetSlider horizontalWidgetSlider);

    public void onSwipeStarted(HorizontalWidgetSlider horizontalWidgetSlider);

    void onScrollFinished(HorizontalWidgetSlider horizontalWidgetSlider);

    void onScrollStarted(HorizontalWidgetSlider horizontalWidgetSlider);
}
