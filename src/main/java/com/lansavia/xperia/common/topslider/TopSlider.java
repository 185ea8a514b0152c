/*
 * Hosts two TopSliderIcons over a RealBackplate inflated from a layout, and turns raw touches on
 * either icon into calls on that icon's IconTouchStrategy. A press schedules a long-press
 * callback; horizontal travel past getDragStartDistance cancels it and starts a drag, and once
 * onDrag returns true the rest of the gesture is treated as consumed. The strategy is captured
 * from the first touched icon and cleared on release. setTopSliderSettings must be called before
 * the first touch, and it also passes the metrics to the backplate.
 */
package com.lansavia.xperia.common.topslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansavia.xperia.common.ResourceIds;

public class TopSlider extends RelativeLayout implements View.OnTouchListener {

    private RealBackplate backplate;
    private IconTouchStrategy iconStrategy;
    private TopSliderIcon leftIcon;
    private TopSliderIcon rightIcon;

    /**
     * Copy of the press that started the gesture, used to measure drag travel in raw screen
     * pixels; recycled on the next press or on release.
     */
    private MotionEvent downEvent;

    private SliderMetrics settings;

    /**
     * Set once the strategy's onDrag returns true; later events of the gesture skip the strategy
     * and onTouch returns false.
     */
    private boolean touchConsumed;

    /**
     * True between scheduling and cancelling the long press; it also gates the one-time
     * onDragStart.
     */
    private boolean longPressPending;

    private final Runnable longPressTask = new Runnable() {
        public void run() {

            if (iconStrategy != null) {
                iconStrategy.onLongPress();
            }
        }
    };

    public TopSlider(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        inflate(context, ResourceIds.LayoutResources.top_slider, this);

        leftIcon = findViewById(ResourceIds.IdResources.left_icon);
        leftIcon.setOnTouchListener(this);

        rightIcon = findViewById(ResourceIds.IdResources.right_icon);
        rightIcon.setOnTouchListener(this);

        backplate = findViewById(ResourceIds.IdResources.backplate);
        backplate.setBackplateAnimator(new SliderAnimator());

        // With splitting off, a second finger is not routed to the other icon while one is
        // pressed; clipping is off so children can draw outside their bounds.
        setMotionEventSplittingEnabled(false);
        setClipChildren(false);
        setClipToPadding(false);
    }

    private void scheduleLongPress() {
        // settings must be set before the first touch down; the delay is getLongPressDelayMs().
        postDelayed(longPressTask, settings.getLongPressDelayMs());
        longPressPending = true;
    }

    public void cancelLongPress() {
        removeCallbacks(longPressTask);
        longPressPending = false;
    }

    public Backplate getBackplate() {
        return backplate;
    }

    public TopSliderIcon getLeftIcon() {
        return leftIcon;
    }

    public TopSliderIcon getRightIcon() {
        return rightIcon;
    }

    public boolean onTouch(final View view, MotionEvent event) {
        boolean result = true;

        if (view instanceof TopSliderIcon) {

            TopSliderIcon sliderIcon = (TopSliderIcon) view;

            if (iconStrategy == null) {

                // Captured only when none is held, so a gesture keeps the strategy of the icon it
                // started on until UP or CANCEL clears it.
                iconStrategy = sliderIcon.getIconTouchStrategy();
            }

            result = false;

            int action = event.getActionMasked();

            switch (action) {

                case MotionEvent.ACTION_DOWN:
                    result = true;
                    touchConsumed = false;

                    if (downEvent != null) {
                        downEvent.recycle();
                    }
                    downEvent = MotionEvent.obtain(event);

                    if (iconStrategy != null) {
                        iconStrategy.onTouchDown(event);
                    }

                    // Removing first keeps at most one long-press task queued.
                    removeCallbacks(longPressTask);
                    scheduleLongPress();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    result = true;

                    cancelLongPress();

                    // A consumed drag suppresses onTouchUp, but the long press is still cancelled
                    // and the strategy cleared.
                    if (!touchConsumed && iconStrategy != null) {
                        iconStrategy.onTouchUp(event);
                    }

                    iconStrategy = null;
                    if (downEvent != null) {
                        downEvent.recycle();
                    }
                    downEvent = null;

                    break;
                case MotionEvent.ACTION_MOVE:
                    result = true;

                    if (!touchConsumed) {

                        // Horizontal travel of at least getDragStartDistance() raw pixels makes the
                        // press a drag. onDragStart runs once, as longPressPending is then false.
                        if (longPressPending && downEvent != null
                                && Math.abs(event.getRawX() - downEvent.getRawX()) >= settings
                                .getDragStartDistance()) {

                            cancelLongPress();

                            if (iconStrategy != null) {
                                iconStrategy.onDragStart();
                            }
                        }
                    }

                    if (!touchConsumed && iconStrategy != null) {

                        boolean dragConsumed = iconStrategy.onDrag(sliderIcon,
                                event);

                        if (dragConsumed) {

                            touchConsumed = true;

                            cancelLongPress();
                        }
                    }
                    break;
            }

            // After consumption onTouch returns false for every later event, including the final
            // UP, until the next DOWN resets the flag.
            if (touchConsumed) {
                result = false;
            }
        } else {
            // Touches on any other view are left unhandled.
            result = false;
        }

        return result;
    }

    public void setTopSliderSettings(SliderMetrics settings) {
        this.settings = settings;

        // The backplate needs the same metrics for arrow spacing, highlight width and open and
        // close timing.
        backplate.setTopSliderSettings(settings);

    }
}
