/*
 * Holds the time-stepped state for one animated value. Subclasses supply stepPhysics, which reads
 * and updates position and velocity, and getOverscroll gives them the signed distance back inside
 * the bounds.
 */
package com.lansavia.xperia.blinds.render;

/** Simulates a position and velocity, bounded by a minimum and maximum position.
 *  The state is set with setDragState and advanced in fixed steps by simulate.
 */
public abstract class MotionAnimator {

    protected float velocity;
    protected float position;
    protected long lastFrameTime = 0;
    /**
     * Bounds default to the whole float range, so getOverscroll stays 0 until setMaxPosition or
     * setMinPosition narrows them.
     */
    protected float maxPosition = Float.MAX_VALUE;
    protected float minPosition = -Float.MAX_VALUE;
    
    protected float getOverscroll() {
        float overscroll = 0;
        if (position > maxPosition) {
            // Signed correction toward the range: position 1.2 with a maximum of 1.0 gives -0.2,
            // and any position inside the range gives 0.
            overscroll = maxPosition - position;
        } else if (position < minPosition) {
            overscroll = minPosition - position;
        }
        return overscroll;
    }
    
    public void setMaxPosition(float maxPosition) {
        this.maxPosition = maxPosition;
    }

    public void setDragState(float position, float velocity, long time) {
        this.velocity = velocity;
        this.position = position;
        lastFrameTime = time;
    }

    protected abstract void stepPhysics(int millis);

    public void simulate(long timeMillis) {
        // For example, 35 ms since the last frame runs steps of 10, 10, 10 and 5. A gap over 500
        // ms runs only 500 ms of steps, and a zero or negative gap runs none but still moves
        // lastFrameTime.
        int interval = (int) (timeMillis - lastFrameTime);
        if (interval > 500) {
            // clamp to 0.5 seconds if we fall behind
            interval = 500;
        }
        while (interval > 0) {
            int step = Math.min(interval, 10); // in 10ms steps
            stepPhysics(step);
            interval -= step;
        }
        lastFrameTime = timeMillis;
    }
    
    public boolean isSettled(float velThreshold, float posThreshold) {
        boolean slowEnough = Math.abs(velocity) < velThreshold;
        // posThreshold is a tolerance beyond the bounds: with a maximum of 1.0 and a tolerance of
        // 0.05, position 1.04 still counts as settled.
        boolean settled = position - posThreshold < maxPosition 
                && position + posThreshold > minPosition;
        return slowEnough && settled;
    }

    public float getPosition() {
        return position;
    }

    public void setMinPosition(float minPosition) {
        this.minPosition = minPosition;
    }
    
    public float getVelocity() {
        return velocity;
    }
}
