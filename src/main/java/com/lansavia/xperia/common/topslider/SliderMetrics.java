package com.lansavia.xperia.common.topslider;

/**
 * Sizes, swipe threshold and durations that a slider reads. Durations are in milliseconds.
 */
public interface SliderMetrics {
    public int getMaxWidth();
    public int getHighlightWidth();
    public int getHighlightMode();
    public int getSlideDistance();
    public float getSwipeThreshold();

    public long getHighlightDurationMs();
    public long getOpenDurationMs();
    public long getCloseDurationMs();
}
