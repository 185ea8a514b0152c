/*
 * Pixel sizes and millisecond durations for the slider. The swipe handlers read the threshold once
 * at construction and the slide distance on every drag.
 */
package com.lansavia.xperia.common.topslider;

public interface SliderMetrics {
    public int getArrowSpacing();
    public int getHighlightWidth();
    public int getDragStartDistance();
    public int getSlideDistance();
    public float getSwipeThreshold();

    public long getLongPressDelayMs();
    public long getHighlightDurationMs();
    public long getOpenCloseDurationMs();
}
