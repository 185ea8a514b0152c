/*
 * Draws the texture cut into horizontal blinds and animates each blind's turn with its own damped
 * spring. stop() reads the settings and rebuilds the blinds, and start() resets their clocks.
 * After that, drag, press and setEnabled only change the spring targets. advanceTo moves the
 * springs forward in time, and draw renders the current turns. Time moves only through advanceTo,
 * which press and isAtRest also call. It also fires exit() once after a disabled drawer's blinds
 * have all settled shut.
 */
package com.lansavia.xperia.blinds.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.animation.AnimationUtils;

/**
 * Cuts the texture into horizontal blinds, each turning about its horizontal centre line. A drag
 * turns the blinds near the finger by the vertical travel since the drag started, the finger's
 * blind most; each blind's turn (radians, 0 flat, a quarter turn shut) springs towards its
 * target: the drag's turn, 0 at rest, or shut once disabled.
 */
public class MotionDrawer implements BlindsDrawer {

    /**
     * Receives drag reports from drag(): onDrag with the raw coordinates on every call, and onStep
     * once for each blind boundary the finger crosses, with direction +1 (down) or -1 (up).
     */
    public interface DragListener {
        void onStep(int blind, int direction);

        void onDrag(float x, float y, boolean justStarted);
    }

    private static final float QUARTER_TURN = (float) (Math.PI / 2);
    /** Spring stiffness per second squared at elasticity 1. */
    private static final float STIFFNESS = 250f;
    /** Damping per second; with the stiffness above a released blind overshoots a little. */
    private static final float DAMPING = 20f;
    /**
     * A blind counts as settled only when both its speed and its distance from the target are
     * below these values, in radians per second and radians.
     */
    private static final float SETTLED_VELOCITY = 0.1f;
    private static final float SETTLED_TURN = 0.01f;
    /**
     * Translucent white overlay drawn over the affected rows while a finger is down.
     */
    private static final int AREA_OF_EFFECT_COLOR = 0x33FFFFFF;

    private final BlindsSettings settings;
    private final Exitable exitable;
    private DragListener dragListener;

    /**
     * Rebuilt by every stop(), so its length always equals the current number-of-blinds setting.
     */
    private ElasticAnimator[] blinds;
    private int affected;
    private float sensitivity;
    private int backgroundColor;
    private int shadowColor;
    private boolean shadowEnabled;
    private boolean drawAreaOfEffect;

    private boolean fingerDown;
    private boolean enabled;
    /**
     * Guards against calling exit() more than once per showing; stop() clears it.
     */
    private boolean exited;
    /**
     * Index of the blind under the finger at the last drag; drag uses it to count boundary
     * crossings, and draw uses it to place the area-of-effect overlay.
     */
    private int fingerBlind;
    private float dragStartY;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint paint = new Paint();
    private final Rect src = new Rect();
    private final RectF dst = new RectF();

    public MotionDrawer(BlindsSettings settings, Exitable exitable) {
        this.settings = settings;
        this.exitable = exitable;
        // Calling stop() here fills the blinds array and settings fields before any other method
        // can run.
        stop();
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    /**
     * Lays all blinds flat and enabled; the settings are read here, so each showing uses the
     * current ones.
     */
    @Override
    public void stop() {
        affected = settings.getNumberOfAffectedBlinds();
        sensitivity = settings.getDragSensitivity();
        backgroundColor = settings.getBackgroundColor();
        shadowColor = settings.getShadowColor();
        shadowEnabled = settings.isShadowEnabled();
        drawAreaOfEffect = settings.isDrawAreaOfEffect();
        float stiffness = STIFFNESS * settings.getBlindsElasticity();
        blinds = new ElasticAnimator[settings.getNumberOfBlinds()];
        for (int i = 0; i < blinds.length; i++) {
            blinds[i] = new ElasticAnimator(stiffness);
        }
        fingerDown = false;
        enabled = true;
        exited = false;
    }

    /** Restarts the simulation clock at the current animation time. */
    @Override
    public void start() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        for (ElasticAnimator blind : blinds) {
            // Each blind keeps its turn and velocity, and only its time base moves to now.
            blind.setDragState(blind.getPosition(), blind.getVelocity(), now);
        }
    }

    /** Once disabled and every blind is shut, calls exit() once. */
    @Override
    public void advanceTo(long stamp) {
        for (ElasticAnimator blind : blinds) {
            blind.simulate(stamp);
        }
        // While enabled this never fires. After setEnabled(false), it fires on the first advance
        // in which every blind has reached its shut target.
        if (!enabled && !exited && isSettled()) {
            exited = true;
            exitable.exit();
        }
    }

    @Override
    public boolean isAtRest(long stamp) {
        // Advancing first means the settle check sees the state at stamp, and it can also fire
        // exit().
        advanceTo(stamp);
        return !fingerDown && isSettled();
    }

    private boolean isSettled() {
        for (ElasticAnimator blind : blinds) {
            if (!blind.isSettled(SETTLED_VELOCITY, SETTLED_TURN)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports the drag, then one step per blind boundary crossed, and turns the blinds within
     * the affected count of the finger's blind: vertical travel of 1 / sensitivity of the view
     * height turns the finger's blind a quarter turn, each blind farther away less.
     */
    @Override
    public void drag(float x, float y, boolean start) {
        int n = blinds.length;
        // y is a fraction of the view height. With n = 10, y = 0.37 gives blind 3, and y = 1.0
        // gives 10, which is clamped to 9.
        int blind = Math.max(0, Math.min(n - 1, (int) Math.floor(y * n)));
        if (start) {
            // The start of a drag fixes the baseline for all later turns and sets the finger's
            // blind, so no steps are reported for the first touch.
            dragStartY = y;
            fingerBlind = blind;
        }
        if (dragListener != null) {
            dragListener.onDrag(x, y, start);
            // The loop steps from the old blind to the new one, reporting each blind entered. From
            // blind 2 to blind 5 it calls onStep(3, 1), onStep(4, 1), onStep(5, 1). When the blind
            // is unchanged it reports nothing.
            int direction = blind > fingerBlind ? 1 : -1;
            for (int b = fingerBlind; b != blind; ) {
                b += direction;
                dragListener.onStep(b, direction);
            }
        }
        // This is updated even without a listener, so the overlay in draw follows the finger.
        fingerBlind = blind;

        // With sensitivity 3, a downward travel of 0.2 of the height gives 0.6 of a quarter turn,
        // about 0.94 rad. Travel of 1/3 or more reaches the clamp at plus or minus a quarter turn.
        float turn = (y - dragStartY) * sensitivity * QUARTER_TURN;
        turn = Math.max(-QUARTER_TURN, Math.min(QUARTER_TURN, turn));
        for (int i = 0; i < n; i++) {
            int distance = Math.abs(i - blind);
            // The turn falls off linearly with distance. With affected = 2, distances 0, 1 and 2
            // get factors 1, 2/3 and 1/3, and blinds farther away get 0.
            blinds[i].setTarget(distance <= affected ? turn * (1 - distance / (affected + 1f)) : 0);
        }
    }

    /** Releases every blind to spring back flat. */
    @Override
    public void press(float vx, float vy, long stamp) {
        // Advancing to stamp before changing targets means the motion up to the release is
        // simulated with the drag's targets.
        advanceTo(stamp);
        for (ElasticAnimator blind : blinds) {
            blind.setTarget(0);
        }
    }

    @Override
    public void setDrawing(boolean drawing) {
        fingerDown = drawing;
    }

    /** Disabled, every blind turns shut the nearer way; enabled, they turn back flat. */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (ElasticAnimator blind : blinds) {
            // The sign of the current turn picks the shut direction, so a blind tilted either way
            // keeps turning the same way. A blind at +0 turns to +quarter.
            blind.setTarget(enabled ? 0 : Math.copySign(QUARTER_TURN, blind.getPosition()));
        }
    }

    @Override
    public void draw(Canvas canvas, Bitmap texture) {
        canvas.drawColor(backgroundColor);
        int w = texture.getWidth();
        int h = texture.getHeight();
        int n = blinds.length;
        for (int i = 0; i < n; i++) {
            // Integer division spreads the leftover pixels. With h = 1000 and n = 3, the edges are
            // 0, 333, 666 and 1000.
            int top = h * i / n;
            int bottom = h * (i + 1) / n;
            float turn = blinds[i].getPosition();
            // The blind is projected by the cosine of its turn. A 100 px blind at a turn of π/3 is
            // drawn 50 px high around its centre, and at a quarter turn it shrinks to nothing and
            // the background shows.
            float halfHeight = (bottom - top) * Math.abs((float) Math.cos(turn)) / 2;
            float centre = (top + bottom) / 2f;
            src.set(0, top, w, bottom);
            dst.set(0, centre - halfHeight, w, centre + halfHeight);
            canvas.drawBitmap(texture, src, dst, bitmapPaint);
            if (shadowEnabled && turn != 0) {
                float amount = Math.min(1, Math.abs(turn) / QUARTER_TURN);
                // The shadow's alpha grows with the turn. With the alpha byte 0xBB (187), half a
                // quarter turn gives 93 (0x5D).
                int alpha = (int) ((shadowColor >>> 24) * amount);
                // Shift binds tighter than &, and & binds tighter than |, so this is (alpha << 24)
                // | (RGB of shadowColor).
                paint.setColor(alpha << 24 | shadowColor & 0xFFFFFF);
                canvas.drawRect(dst, paint);
            }
        }
        if (drawAreaOfEffect && fingerDown) {
            // The overlay covers the finger's blind and up to affected blinds on each side,
            // clamped to the first and last rows.
            int first = Math.max(0, fingerBlind - affected);
            int last = Math.min(n - 1, fingerBlind + affected);
            paint.setColor(AREA_OF_EFFECT_COLOR);
            canvas.drawRect(0, h * first / n, w, h * (last + 1) / n, paint);
        }
    }

    /** A blind's turn, pulled towards its target by a damped spring. */
    private static class ElasticAnimator extends MotionAnimator {
        /**
         * STIFFNESS scaled by the elasticity setting when stop() built this blind.
         */
        private final float stiffness;

        ElasticAnimator(float stiffness) {
            this.stiffness = stiffness;
            setTarget(0);
        }

        void setTarget(float turn) {
            // Setting min and max to the same turn collapses the allowed range to one point.
            // getOverscroll then measures the spring's stretch from it.
            setMinPosition(turn);
            setMaxPosition(turn);
        }

        @Override
        protected void stepPhysics(int millis) {
            float seconds = millis / 1000f;
            // This is semi-implicit Euler: velocity is updated first, and position then moves with
            // the new velocity. For a 16 ms step, seconds is 0.016.
            velocity += (stiffness * getOverscroll() - DAMPING * velocity) * seconds;
            position += velocity * seconds;
        }
    }
}
