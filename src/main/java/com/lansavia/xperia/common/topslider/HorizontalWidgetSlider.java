/*
 * Pages a horizontal scroll view across equal-width widgets held in a LinearLayout, one page per
 * view width. Touch input flows from onInterceptTouchEvent, which records the down point and time,
 * into onTouchEvent, which on release either moves to a neighbour after a fast, long enough swipe
 * or snaps to the nearest page. Every move funnels through moveToWidget, which updates
 * activeWidgetIndex, notifies the HorizontalWidgetSliderListener and scrolls instantly, smoothly
 * or with an ObjectAnimator. setWidgetContainer must run before layout, since onLayout and
 * snapping read the container's padding.
 */
package com.lansavia.xperia.common.topslider;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class HorizontalWidgetSlider extends HorizontalScrollView implements SliderControl {


    private Animator.AnimatorListener animatorListener;
    private boolean touchEnabled;
    /**
     * Uptime in ms of the last DOWN or MOVE seen by onInterceptTouchEvent; the release velocity is
     * measured from it.
     */
    private long downTime;
    private MotionEvent downEvent;
    private MotionEvent lastTouchEvent;
    /**
     * Horizontal change between the last two MOVE events in onTouchEvent; its sign gives the
     * finger's final direction, negative meaning it was moving left.
     */
    private float touchDeltaX;
    private boolean swiping;
    private ReadWriteLock readWriteLock = new ReentrantReadWriteLock();

    private LinearLayout widgetContainer;
    /**
     * Snapshot of the container's child count taken in setWidgetContainer; children added later
     * are not counted, so moveToWidget rejects their indexes.
     */
    private int widgetCount = 0;
    /**
     * The running timed scroll, if any; it is cancelled before any new move so two animations
     * never drive scrollX at once.
     */
    private ObjectAnimator scrollAnimator;
    private int activeWidgetIndex;
    private int currentDirection = 1;

    private HorizontalWidgetSliderListener widgetListener;

    public HorizontalWidgetSlider(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // SliderControl
    public int getActiveWidget() {
        return activeWidgetIndex;
    }

    /**
     * Rounds the scroll position to the nearest page by adding half a page before dividing. With
     * width 400 and no padding, scrollX 650 gives (650 + 200) / 400 = 2, while 550 gives 1. A zero
     * width would divide by zero.
     */
    public int getActiveWidgetIfSnap() {
        int scrollX = this.getScrollX()
                - this.widgetContainer.getPaddingLeft();
        int scrollWidth = this.getWidth();

        return (scrollX + scrollWidth / 2) / scrollWidth;
    }

    public Animator.AnimatorListener getAnimatorListener() {
        return animatorListener;
    }

    @Override // SliderControl
    public int getCurrentDirection() {
        return currentDirection;
    }

    /**
     * Out-of-range indexes only log an error and leave position and index untouched. smooth takes
     * priority over duration, and a zero or negative duration with smooth false jumps straight to
     * the page.
     */
    private void moveToWidget(int index, boolean smooth, long duration) {
        if (index >= 0 && index < widgetCount) {

            if (scrollAnimator != null) {
                scrollAnimator.cancel();
                scrollAnimator = null;
            }

            setActiveWidgetIndex(index);

            // Target offset is one view width per page plus the container's left padding, e.g.
            // index 2, width 400 and padding 16 give 816.
            int newScrollX = activeWidgetIndex * getWidth()
                    + widgetContainer.getPaddingLeft();

            if (smooth) {
                scrollToWidget(newScrollX);
            } else if (duration > 0) {

                // Animates the scrollX property from the current offset, so a move started
                // mid-scroll continues from where the view is.
                scrollAnimator = ObjectAnimator.ofInt(this, "scrollX",
                        new int[]{getScrollX(), newScrollX});

                scrollAnimator.setDuration(duration);

                if (animatorListener != null) {
                    scrollAnimator.addListener(animatorListener);
                }

                scrollAnimator.start();
            } else {
                setScrollX(newScrollX);
            }
        } else {
            Log.e("LockScreen", "Widget with index " + index
                    + " does not exist.");
        }

    }

    /**
     * smoothScrollTo reports no completion here, so onScrollFinished is posted after a fixed 350
     * ms regardless of how long the scroll actually runs.
     */
    private void scrollToWidget(int scrollOffset) {
        smoothScrollTo(scrollOffset, 0);

        if (widgetListener != null) {
            widgetListener.onScrollStarted(this);
        }

        postDelayed(new Runnable() {
            public void run() {
                if (widgetListener != null) {
                    widgetListener.onScrollFinished(HorizontalWidgetSlider.this);
                }
            }
        }, 350);

    }

    /**
     * Moves one page only when the finger travelled more than 20 dp, the speed exceeds 300 dp per
     * second and the last MOVE went the same way. With density 2 the limits are 40 px and 600
     * px/s. Leftward travel goes to the next page and rightward to the previous one, clamped to
     * the ends; returns whether it moved.
     */
    private boolean swipeToNeighbor(MotionEvent downEvent, MotionEvent upEvent,
                                    float velocityPx) {

        final float density = getResources().getDisplayMetrics().density;

        final int thresholdPx = (int) (20 * density + 0.5f);
        final int velocityThresholdPx = (int) (300 * density + 0.5f);

        boolean result = false;

        if (downEvent.getX() - upEvent.getX() > thresholdPx
                && Math.abs(velocityPx) > velocityThresholdPx
                && touchDeltaX < 0) {

            // Clamped so a swipe past the last page stays on it; setActiveWidgetSmoothly then
            // scrolls there.
            setActiveWidgetIndex((activeWidgetIndex < widgetCount - 1) ? activeWidgetIndex + 1
                    : widgetCount - 1);
            setActiveWidgetSmoothly(activeWidgetIndex);

            result = true;
        } else if (upEvent.getX() - downEvent.getX() > thresholdPx
                && Math.abs(velocityPx) > velocityThresholdPx
                && touchDeltaX > 0) {

            setActiveWidgetIndex((activeWidgetIndex > 0) ? activeWidgetIndex - 1
                    : 0);

            setActiveWidgetSmoothly(activeWidgetIndex);

            result = true;
        }

        return result;
    }

    /**
     * Takes and at once releases the read lock, so the calling thread waits only while another
     * thread holds the write lock.
     */
    private void syncReadLock()
    {
        readWriteLock.readLock().lock();

        readWriteLock.readLock().unlock();
    }

    private void setActiveWidgetIndex(int index) {
        activeWidgetIndex = index;

        if (widgetListener != null) {
            widgetListener.onActiveWidgetChanged(index);
        }
    }

    /**
     * Also used after a release that did not qualify as a swipe.
     */
    public void snapToNearestWidget() {

        int widget = getActiveWidgetIfSnap();

        setActiveWidgetIndex(widget);

        setActiveWidgetSmoothly(widget);
    }

    @Override // SliderControl
    public void slideToWidget(int index, long duration) {
        moveToWidget(index, false, duration);
    }

    public void setActiveWidgetListener(HorizontalWidgetSliderListener listener) {
        widgetListener = listener;
    }

    @Override // SliderControl
    public void setActiveWidgetSmoothly(int index) {
        moveToWidget(index, true, 0);
    }

    @Override // SliderControl
    public void setActiveWidget(int index) {
        moveToWidget(index, false, 0);
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        animatorListener = listener;
    }

    public void setWidgetContainer(LinearLayout container) {
        widgetContainer = container;
        widgetCount = widgetContainer.getChildCount();
    }

    @Override // SliderControl
    public void setCurrentDirection(int direction) {
        currentDirection = direction;
    }

    @Override // SliderControl
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Both DOWN and MOVE refresh the stored down point and time, so the swipe distance and
        // velocity on release start from the last intercepted event, not necessarily the first
        // touch.
        if (((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
                || ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE)) {

            downTime = SystemClock.uptimeMillis();
            // Copies are obtained because the framework may reuse the passed event after dispatch.
            downEvent = MotionEvent.obtain(event);
            lastTouchEvent = MotionEvent.obtain(event);

            syncReadLock();
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Re-applies the active page after every layout so a size change keeps the same widget in
        // view; widgetContainer must already be set.
        scrollTo(activeWidgetIndex * getWidth()
                + widgetContainer.getPaddingLeft(), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean result = false;

        int action = event.getActionMasked();

        // touchEnabled gates only new gestures: with it false a DOWN is ignored and returns false,
        // while events of a gesture already under way still pass.
        if (touchEnabled || action != MotionEvent.ACTION_DOWN) {

            event.setEdgeFlags(0);

            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    result = super.onTouchEvent(event);
                    // swiping keeps onSwipeStarted from firing twice for one gesture; it is
                    // cleared on UP or CANCEL after onSwipeEnded.
                    if (result && !swiping) {

                        if (widgetListener != null) {
                            widgetListener.onSwipeStarted(this);
                        }

                        swiping = true;
                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    result = super.onTouchEvent(event);

                    // Fractional seconds: 250 ms gives 0.25. A zero interval gives an infinite
                    // velocity.
                    float timeDelta = (SystemClock.uptimeMillis() - downTime) / 1000f;

                    // Positive when the finger ended left of the stored down point;
                    // swipeToNeighbor uses only its magnitude and takes direction from the travel
                    // and touchDeltaX. Relies on downEvent having been recorded by
                    // onInterceptTouchEvent.
                    float velocity = (downEvent.getX() - event.getX())
                            / timeDelta;

                    boolean shouldSlideToNeighbor = swipeToNeighbor(downEvent,
                            event, velocity);

                    // Without a qualifying swipe the view snaps to whichever page is at least half
                    // visible.
                    if (!shouldSlideToNeighbor) {
                        snapToNearestWidget();
                    }

                    if (swiping) {

                        if (widgetListener != null) {
                            widgetListener.onSwipeEnded(this);
                        }

                        swiping = false;
                    }

                    syncReadLock();
                    break;

                case MotionEvent.ACTION_MOVE:

                    result = super.onTouchEvent(event);

                    if (lastTouchEvent != null) {

                        // Delta from the previous MOVE, not from the down point.
                        touchDeltaX = event.getX() - lastTouchEvent.getX();
                    }

                    lastTouchEvent = MotionEvent.obtain(event);

                    syncReadLock();
                    break;
                default:
                    result = super.onTouchEvent(event);
                    break;
            }
        }

        return result;
    }

    @Override
    public void scrollTo(int x, int y) {

        super.scrollTo(x, y);
    }

}
