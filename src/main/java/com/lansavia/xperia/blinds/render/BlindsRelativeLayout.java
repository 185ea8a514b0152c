/*
 * Lockscreen layout that draws its children normally but, during and after a touch, replaces them
 * with an animated blinds effect rendered from a bitmap snapshot of those children. attachSlider
 * must run first: it installs the settings, the tap and exit listener, the sound players chosen by
 * BlindsPreferences.getEffectMode, and a MotionDrawer whose drag callbacks play those sounds.
 * onTouchEvent feeds positions and velocities, as fractions of the view size, to the drawer and
 * decides unlocking from distance and speed thresholds. Each frame, dispatchDraw chooses between a
 * transparent canvas, the blinds, or the plain children. hide and show nest through a counter, and
 * the final show rebuilds the snapshot after a short delay before blinds may draw again.
 */
package com.lansavia.xperia.blinds.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.SoundPool;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.lansavia.xperia.blinds.BlindsPreferences;
import com.lansavia.xperia.blinds.R;
import com.lansavia.xperia.blinds.sound.SourceFactory;
import com.lansavia.xperia.common.BlindsManager;
import com.lansavia.xperia.common.EffectLayout;
import com.lansavia.xperia.common.SliderListener;
import com.lansavia.xperia.common.topslider.HorizontalWidgetSlider;
import com.velvavex.core.sdk.GlobalSettings;
import com.velvavex.core.sdk.LogUtil;

import instrument.sound.player.note.NotePlayer;

public class BlindsRelativeLayout extends RelativeLayout implements Exitable, BlindsManager, EffectLayout {

    /**
     * DEBUG_CACHE copies DEBUG at class load, so changing DEBUG later does not affect it.
     */
    private static boolean DEBUG = false;
    private static boolean DEBUG_CACHE = DEBUG;
    private static boolean DEBUG_FPS = false;

    /**
     * True while frames come from the drawer instead of the children. It is set on touch down and
     * cleared only in drawBlinds, once the animation is at rest with no gesture tracked and no
     * unlock.
     */
    private boolean drawingBlinds = false;
    /**
     * Set when any event of the current gesture has more than one pointer. It is reset at the end
     * of each gesture and, unless dragOnlyUnlock is set, blocks unlocking.
     */
    private boolean multiTouchSeen;
    private boolean dragging;
    private boolean unlocked;
    private float dragStartY;
    /**
     * Set by show when the snapshot must be rebuilt; dispatchDraw draws the children until
     * updateDrawingCache obtains a bitmap.
     */
    private boolean waitingForDrawingCache;
    /**
     * While true, dispatchDraw draws the children, so a snapshot taken now captures them and not
     * the blinds.
     */
    private boolean forceDrawingCacheUpdate;
    /**
     * Count of hide calls not yet matched by show; blinds are drawn only while it is zero.
     */
    private int blindsSuppressCount;
    /**
     * Snapshot of the children, passed as the texture to drawer.draw.
     */
    private Bitmap drawingCache;

    /**
     * Last instrument note played, so that a drag only retriggers when the note changes.
     */
    private int lastNote = -1;
    /**
     * Upper minus lower note bound. With the default 60:67 it is 7, which spans 8 notes.
     */
    private int noteRangeSpan;
    private long frameTimeAccum;
    private int frameCount;
    private float fps;
    private Paint debugPaint;
    private long lastFrameTime;
    private boolean exiting;

    // Effect stuff
    private boolean soundEnabled;
    /**
     * 0 with the sound effect off, 1 for the sound pool, 2 for the instrument, taken from
     * BlindsPreferences.getEffectMode.
     */
    private int effectMode;
    private float soundVolume;
    private int[] noteRangeBounds;

    // Slider stuff
    private HorizontalWidgetSlider widgetSlider;
    private SliderListener unlockCallback;

    private VelocityTracker velocityTracker;

    /**
     * Copied from BlindsSettings in setBlindsSettings. distanceThreshold is compared with raw y
     * distances in pixels, and speedThreshold with VelocityTracker output in pixels per second.
     */
    private boolean dragOnlyUnlock;
    private long tapTimeout;
    private float distanceThreshold;
    private float speedThreshold;
    private int effectSoundId;
    private int unlockSoundId;

    private NotePlayer instrumentPlayer;
    private SoundPool effectSoundPool;
    private SoundPool unlockSoundPool;

    private BlindsDrawer drawer;
    private BlindsSettings settings;
    private TransitionListener listener;

    public BlindsRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlindsRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (DEBUG) {
            debugPaint = new Paint();
            debugPaint.setColor(0xFFFF3333);
            debugPaint.setTextSize(30);
        }
        setPersistentDrawingCache(PERSISTENT_ALL_CACHES);
    }

    /**
     * Draws one blinds frame. A missing or recycled snapshot is rebuilt first, with drawingBlinds
     * cleared and forceDrawingCacheUpdate set, so the rebuild draws the children instead of
     * re-entering drawBlinds.
     */
    private void drawBlinds(Canvas canvas) {

        if (drawingCache == null || drawingCache.isRecycled()) {
            forceDrawingCacheUpdate = true;
            drawingBlinds = false;
            updateDrawingCache();
            drawingBlinds = true;
            forceDrawingCacheUpdate = false;
        }

        long drawTime = AnimationUtils.currentAnimationTimeMillis();
        // The rest state is read before drawing, at the same timestamp, so the frame that reaches
        // rest is still drawn.
        boolean atRest = drawer.isAtRest(drawTime);

        drawer.draw(canvas, drawingCache);

        if (DEBUG && DEBUG_FPS) {
            canvas.drawText("fps: " + fps, 10, 25, debugPaint);
        }

        // Stops the blinds only when at rest, with no gesture tracked and not unlocked. After
        // unlock the blinds keep drawing until exit.
        if (atRest && velocityTracker == null && !unlocked) {
            if (DEBUG) {
                LogUtil.d("BlindsLockscreen", "is at rest");
            }
            drawingBlinds = false;
        }

        // Schedules the next frame unless a held drag is at rest. In that case ACTION_MOVE
        // requests redraws by itself.
        if (!dragging || !atRest) {
            invalidate();
        }
    }

    private void drawChildren(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Averages the frame rate over windows just over 500 ms: for example, 30 frames in 510 ms
     * gives 30 / 0.51 ≈ 58.8 fps. The first call only records the time.
     */
    private void updateFps() {
        long frameTime = SystemClock.elapsedRealtime();
        if (lastFrameTime > 0) {
            long delta = frameTime - lastFrameTime;
            frameCount++;
            frameTimeAccum += delta;
            if (frameTimeAccum > 500) {
                fps = frameCount / (frameTimeAccum / 1000.0f);
                frameTimeAccum = 0;
                frameCount = 0;
            }
        }
        lastFrameTime = frameTime;
    }

    /**
     * Plays the unlock sound if onAttachedToWindow created the pool, using the global volume. It
     * then marks the layout unlocked, which makes onTouchEvent ignore further touches, and
     * disables the drawer.
     */
    private void unlock() {
        if (unlockSoundPool != null) {
            float volume = GlobalSettings.getSoundVolume(getContext().getApplicationContext());
            unlockSoundPool.play(unlockSoundId, volume, volume, 0, 0, 1.0f);
        }
        unlocked = true;
        drawer.setEnabled(false);
    }

    /**
     * Only ever turns drawingBlinds on; turning it off is left to drawBlinds once at rest. The
     * drawer is told the new state either way.
     */
    private void setDrawingBlinds(boolean drawing) {
        if (drawing) {
            drawingBlinds = true;
        }

        drawer.setDrawing(drawing);
    }

    /**
     * Makes dispatchDraw clear to transparent until start is called, then hands off to the
     * listener, which attachSlider sets to call unlockCallback.onSlide.
     */
    @Override
    public void exit() {
        exiting = true;
        unlocked = false;
        if (listener != null) {
            listener.onExit();
        } else {
            LogUtil.e("BlindsLockscreen", "Listener for exit transition not set in BlindsRelativeLayout");
        }
    }

    /**
     * Must run before any touch or draw, since it is the only place here that creates the drawer
     * and the sound players.
     */
    @Override
    public void attachSlider(SliderListener listener, HorizontalWidgetSlider slider) {
        unlockCallback = listener;
        widgetSlider = slider;
        this.setListener(new TransitionListener() {
            @Override
            public void onTap() {
                // A tap moves the slider to widget 1 when the current direction is 1, and to
                // widget 0 otherwise, but only if that widget is not already active.
                int activeIndex = widgetSlider.getActiveWidget();
                int nextIndex = widgetSlider.getCurrentDirection() == 1 ? 1 : 0;
                if (activeIndex != nextIndex) {
                    widgetSlider.setActiveWidgetSmoothly(nextIndex);
                }
            }

            @Override
            public void onExit() {
                unlockCallback.onSlide();
            }
        });

        Context context = getContext();

        // setBlindsSettings copies the unlock thresholds from this object now; the same object is
        // also handed to the MotionDrawer.
        BlindsSettings settings = new ContextBlindsSettings(context, getResources());
        setBlindsSettings(settings);

        soundEnabled = GlobalSettings.isSoundEnabled(context.getApplicationContext());
        effectMode = BlindsPreferences.getEffectMode(context);
        // Players exist only when global sound is on. Mode 2 loads a note player; mode 1 creates a
        // pool of up to 30 streams holding the blind sound. The drag callbacks test the same
        // flags, so the player that was not created is never touched.
        if (soundEnabled) {
            soundVolume = GlobalSettings.getSoundVolume(context.getApplicationContext());
            if (effectMode == 2) {
                instrumentPlayer = SourceFactory.createNotePlayer(context, 2);
                instrumentPlayer.load();
            } else if (effectMode == 1) {
                effectSoundPool = new SoundPool(30, GlobalSettings.getStreamType(context.getApplicationContext()), 0);
                effectSoundId = effectSoundPool.load(context, R.raw.blind, 1);
            }
        }
        // The bounds are read even with sound off, but noteRangeSpan is used only in mode 2.
        noteRangeBounds = BlindsPreferences.getNoteRangeBounds(context);
        noteRangeSpan = noteRangeBounds[1] - noteRangeBounds[0];
        LogUtil.i("BlindsRelativeLayout", "mNoteRangeBounds: " + noteRangeBounds[0] + "-" + noteRangeBounds[1]);

        MotionDrawer mainDrawer = new MotionDrawer(settings, this);
        mainDrawer.setDragListener(new MotionDrawer.DragListener() {
            @Override
            public void onStep(int blind, int direction) {
                if (soundEnabled && effectMode == 1) {
                    effectSoundPool.play(effectSoundId, soundVolume, soundVolume, 0, 0, 1.0f);
                }
            }

            @Override
            public void onDrag(float dragX, float dragY, boolean justStarted) {
                if (soundEnabled && effectMode == 2) {
                    // The drag position is mapped onto span + 1 notes, inverted. With 60:67, dragY
                    // 0.5 gives (int)(0.5 * 8) = 4, which is note 64, and dragY 1 gives note 60.
                    int noteOffset = (int) ((1 - dragY) * (noteRangeSpan + 1));
                    int note = noteRangeBounds[0] + noteOffset;
                    // A new gesture always sounds its first note; after that, only a change of
                    // note plays.
                    if (justStarted || note != lastNote) {
                        instrumentPlayer.play(note);
                        lastNote = note;
                    }
                }
            }
        });

        setBlindsDrawer(mainDrawer);
    }

    /**
     * Rebuilds the snapshot of the children. If no bitmap is obtained, another draw is requested
     * and waitingForDrawingCache is left as it was, so the blinds stay off until a later call
     * succeeds.
     */
    public void updateDrawingCache() {

        if (DEBUG_CACHE) {
            LogUtil.i("LockScreen", "updateDrawingCache");
        }

        // Makes dispatchDraw draw the children while the cache is built
        forceDrawingCacheUpdate = true;

        invalidate();
        buildDrawingCache();
        drawingCache = getDrawingCache();
        if (drawingCache == null) {
            invalidate();
        } else {
            waitingForDrawingCache = false;
        }
        forceDrawingCacheUpdate = false;
    }

    /**
     * Undoes one hide. When the count returns to zero, the snapshot is rebuilt 64 ms later, and
     * waitingForDrawingCache keeps the blinds off until then. An unmatched call is logged with a
     * stack trace and otherwise ignored.
     */
    @Override
    public void show() {
        if (DEBUG_CACHE) {
            LogUtil.i("LockScreen", "reenableBlinds() old mBlindsSuppressCount = " + blindsSuppressCount);
        }
        if (blindsSuppressCount == 0) {
            LogUtil.e("LockScreen", "Tried to reenableBlinds() when they are not suppressed", new Exception());
        } else {
            blindsSuppressCount--;
            if (blindsSuppressCount == 0) {
                handler.postDelayed(redrawRunnable, 64);
                waitingForDrawingCache = true;
            }
        }
    }

    /**
     * Each call must be paired with one show; while the count is positive, dispatchDraw draws only
     * the children.
     */
    @Override
    public void hide() {
        blindsSuppressCount++;
        if (DEBUG_CACHE) {
            LogUtil.i("LockScreen", "suppressBlinds() new mBlindsSuppressCount = " + blindsSuppressCount);
        }
    }

    /**
     * Exiting takes priority and draws transparent. Blinds need zero suppression, drawingBlinds
     * set, and no pending or forced snapshot. Any other state shows the children.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (DEBUG) {
            updateFps();
        }
        LogUtil.i("LockScreen", "dispatchDraw, mBlindsSuppressCount = " + blindsSuppressCount + ", mDrawingBlinds = " + drawingBlinds
                + ", mForceDrawingCacheUpdate = " + forceDrawingCacheUpdate + ", mWaitingForDrawingCache = " + waitingForDrawingCache);
        if (exiting) {
            canvas.drawARGB(0, 0, 0, 0);
        } else if (blindsSuppressCount <= 0 && drawingBlinds && !forceDrawingCacheUpdate && !waitingForDrawingCache) {
            drawBlinds(canvas);
        } else {
            drawChildren(canvas);
        }
    }

    /**
     * Returns to the children view: it clears exiting and drawingBlinds, stops the drawer, and
     * takes a fresh snapshot for the next touch.
     */
    @Override
    public void start() {
        exiting = false;

        drawingBlinds = false;
        drawer.stop();

        invalidate();

        updateDrawingCache();
    }

    @Override
    public void refresh() {
        updateDrawingCache();
    }

    @Override
    public void reset() {
    }

    @Override
    public void stop() {
        destroyDrawingCache();
    }

    /**
     * The players are released 640 ms later on the view's message queue, while the snapshot is
     * freed at once. The unlock pool is released separately on detach.
     */
    @Override
    public void release() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (instrumentPlayer != null) {
                    instrumentPlayer.release();
                }
                if (effectSoundPool != null) {
                    effectSoundPool.release();
                }
            }
        }, 640);
        destroyDrawingCache();
    }

    /**
     * The unlock pool exists only while attached, and only if both global sound and unlock sound
     * are enabled; unlock checks it for null.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (GlobalSettings.isSoundEnabled(getContext().getApplicationContext())
                && GlobalSettings.isUnlockSoundEnabled(getContext().getApplicationContext())) {
            unlockSoundPool = new SoundPool(1, GlobalSettings.getStreamType(getContext().getApplicationContext()), 0);
            unlockSoundId = unlockSoundPool.load(getContext(), R.raw.unlock, 1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unlockSoundPool != null) {
            unlockSoundPool.release();
        }
    }

    /**
     * Every layout pass retakes the snapshot, so the blinds texture matches the children's current
     * size and positions.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateDrawingCache();
    }

    /**
     * Always returns true except for the unmatched actions in the default case.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;

        super.onTouchEvent(event);

        // After unlock or during exit, touches are consumed but otherwise ignored.
        if (unlocked || exiting) {
            return result;
        }
        // Only the first pointer drives the blinds; extra pointers only set multiTouchSeen.
        float y = event.getY(0);
        float x = event.getX(0);

        multiTouchSeen |= event.getPointerCount() > 1;
        if (DEBUG && multiTouchSeen) {
            LogUtil.d("BlindsLockscreen", "Multitouch found");
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setDrawingBlinds(true);
                dragStartY = y;
                if (DEBUG) {
                    int[] location = new int[2];
                    getLocationOnScreen(location);	
                    LogUtil.d("BlindsLockscreen", "drag start - blindsrelativelayout: " + (location[1] + y));
                } 

                // A tracker left over from an unfinished gesture is recycled before a new one is
                // obtained.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);

                // Coordinates are passed as fractions of the view size. The drawer is advanced to
                // the current time before it starts.
                drawer.drag(x / getWidth(), y / getHeight(), true);
                drawer.advanceTo(AnimationUtils.currentAnimationTimeMillis());
                drawer.start();
                dragging = true;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (DEBUG) {
                    int[] location = new int[2];
                    getLocationOnScreen(location);	
                    LogUtil.d("BlindsLockscreen", "drag move - blindsrelativelayout: " + (location[1] + y));
                }
                // Relies on ACTION_DOWN having created the tracker.
                velocityTracker.addMovement(event);
                drawer.drag(x / getWidth(), y / getHeight(), false);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setDrawingBlinds(false);

                float xVelocity = 0;
                float yVelocity = 0;
                if (velocityTracker != null) {
                    // Units of 1000 give pixels per second, the same units as speedThreshold.
                    velocityTracker.computeCurrentVelocity(1000);
                    xVelocity = velocityTracker.getXVelocity();
                    yVelocity = velocityTracker.getYVelocity();
                } else if (DEBUG) {
                    LogUtil.e("BlindsLockscreen", "mVelocityTracker == null, unexpected, can't unlock");
                }

                if (DEBUG) {
                    int[] location = new int[2];
                    getLocationOnScreen(location);	
                    LogUtil.d("BlindsLockscreen", "Released touch - start:" + (location[1] + dragStartY)
                            + " end: " + (location[1] + y) + " distance: " + Math.abs(y - dragStartY) + " speed: " + yVelocity);
                }
                // Both tests use absolute values, so a swipe in either direction can unlock. For
                // example, with a 200 px distance threshold, a 250 px swipe faster than
                // speedThreshold unlocks, provided the gesture stayed single-touch or
                // dragOnlyUnlock is set.
                boolean farEnough = Math.abs(y - dragStartY) >= distanceThreshold;
                boolean fastEnough = Math.abs(yVelocity) > speedThreshold;
                if ((dragOnlyUnlock || !multiTouchSeen) && farEnough && fastEnough) {
                    if (DEBUG) {
                        LogUtil.d("BlindsLockscreen", "Unlocked with distance: " + (y - dragStartY));
                    }
                    unlock();
                    drawer.start();
                } else {
                    // A gesture that does not unlock counts as a tap when the time from its down
                    // event to this up or cancel event is under tapTimeout.
                    long duration = event.getEventTime() - event.getDownTime();
                    if (duration < tapTimeout) {
                        if (listener != null) {
                            listener.onTap();
                        }
                    }
                }

                // Without an unlock, the release velocity is passed to the drawer as fractions of
                // the view size per second.
                if (!unlocked) {
                    drawer.press(xVelocity / getWidth(), yVelocity / getHeight(), AnimationUtils.currentAnimationTimeMillis());
                }

                dragging = false;

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                velocityTracker = null;
                multiTouchSeen = false;

                invalidate();
                break;
            // Other actions, such as extra pointers going down or up, are reported as unhandled.
            default:
                result = false;
                break;

        }
        return result;
    }

    public void setBlindsDrawer(BlindsDrawer drawer) {
        this.drawer = drawer;
    }

    /**
     * Copies the unlock values once; onTouchEvent does not see later changes to the settings
     * object until this is called again.
     */
    public void setBlindsSettings(BlindsSettings settings) {
        this.settings = settings;

        dragOnlyUnlock = this.settings.isDragOnlyUnlock();
        speedThreshold = this.settings.getSpeedThreshold();
        distanceThreshold = this.settings.getDistanceThreshold();
        tapTimeout = this.settings.getTapTimeout();
    }

    public void setListener(TransitionListener listener) {
        this.listener = listener;
    }

    /**
     * Bound to the thread that creates the view; used only to delay the snapshot rebuild in show.
     */
    private Handler handler = new Handler() {};

    private final Runnable redrawRunnable = new Runnable() {
        @Override
        public void run() {
            updateDrawingCache();
        }
    };

}
