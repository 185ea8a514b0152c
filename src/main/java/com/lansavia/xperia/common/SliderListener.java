/*
 * Callback invoked on a slide; it is handed to EffectLayout.attachSlider together with a slider.
 */
package com.lansavia.xperia.common;

public interface SliderListener {
    public void onSlide();
}
