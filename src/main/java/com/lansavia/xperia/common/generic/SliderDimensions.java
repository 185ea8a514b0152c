/*
 * Supplies the slider's gesture and animation metrics. Distances are given in dp and converted to
 * pixels through the held display metrics, and durations are fixed millisecond values.
 */
package com.lansavia.xperia.common.generic;

import android.util.DisplayMetrics;

import com.lansavia.xperia.common.topslider.SliderMetrics;
import com.lansavia.xperia.common.util.DensityUtils;

public class SliderDimensions implements SliderMetrics {

  private final DisplayMetrics metrics;

  public SliderDimensions(DisplayMetrics metrics) {
    this.metrics = metrics;
  }

  private int toPixels(float dp) {
    // The int cast truncates the float from dpToPx toward zero.
    return (int) DensityUtils.dpToPx(metrics, dp);
  }

  @Override public float getSwipeThreshold() {
    // Declared as a float, but the value is already truncated to whole pixels by toPixels.
    return toPixels(150f);
  }

  @Override public int getDragStartDistance() {
    return toPixels(15f);
  }

  @Override public int getHighlightWidth() {
    return toPixels(33f);
  }

  @Override public long getHighlightDurationMs() {
    return 1000;
  }

  @Override public long getOpenCloseDurationMs() {
    return 150;
  }

  @Override
  public int getSlideDistance() {
    return toPixels(50f);
  }

  @Override public long getLongPressDelayMs() {
    return 100;
  }

  @Override
  public int getArrowSpacing() {
    return toPixels(29f);
  }
}
