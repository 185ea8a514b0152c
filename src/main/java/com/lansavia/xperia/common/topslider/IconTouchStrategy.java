/*
 * Per-icon touch handler that TopSlider drives: down and up, a delayed long press, drag start, and
 * drag moves whose true return consumes the rest of the gesture.
 */
package com.lansavia.xperia.common.topslider;

import android.view.MotionEvent;

public interface IconTouchStrategy {

    public void onTouchDown(MotionEvent event);

    public void onTouchUp(MotionEvent event);

    public void onLongPress();

    public void onDragStart();

    public boolean onDrag(TopSliderIcon icon, MotionEvent event);
}
