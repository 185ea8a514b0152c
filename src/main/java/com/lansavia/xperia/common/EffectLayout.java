/*
 * Lifecycle hooks for an effect layer bound to a slider and its listener. SonyLockscreen calls
 * refresh when pages come to rest or the wallpaper changes.
 */
package com.lansavia.xperia.common;

import com.lansavia.xperia.common.topslider.HorizontalWidgetSlider;

public interface EffectLayout {
    void attachSlider(SliderListener sliderListener, HorizontalWidgetSlider horizontalWidgetSlider);
    void start();
    void refresh();
    void stop();
    void reset();
    void release();
}
