/*
 * Drives the blinds preview activity under Robolectric by sending synthetic touch events straight
 * to its BlindsView, then checks whether the activity finishes, what it shows and which sounds its
 * pools played. setUp builds a fresh activity for every test. Tests that change BlindsPreferences
 * call start() again so that a new activity reads the stored choices. frames() moves the main
 * looper forward in 16 ms steps and draws the window between steps, so animations that only
 * advance while drawing can run on to an unlock.
 */
package com.lansavia.xperia.blinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavia.xperia.common.lockscreen.LockScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlindsMainActivityTest {
    private BlindsMainActivity activity;
    private BlindsView blinds;

    @Before
    public void setUp() {
        start();
    }

    private void start() {
        activity = Robolectric.buildActivity(BlindsMainActivity.class).setup().get();
        // The BlindsView is taken as the first child of host_view; these casts fail if the layout
        // puts any other view there.
        blinds = (BlindsView) ((ViewGroup) activity.findViewById(R.id.host_view)).getChildAt(0);
    }

    @Test
    public void previewShowsTheLockscreenOverItsWallpaperAndOffersTheLockerApp() {
        // The lockscreen is expected as the BlindsView's own first child, lying under the blinds.
        LockScreen lockScreen = (LockScreen) blinds.getChildAt(0);
        assertTrue(((TextView) lockScreen.findViewById(R.id.timeDisplay)).getText().length() > 0);
        assertNotNull(((ImageView) activity.findViewById(R.id.wallpaper)).getDrawable());
        // The preview is expected to have opened a dialog on start, and the latest one must still
        // be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void farFastSwipeUnlocksAndEndsThePreview() {
        // 400 px in 80 ms: moves at 20, 40, 60 and 80 ms reach y 140, 240, 340 and 440, then the
        // finger lifts at 440.
        swipe(400, 80);
        frames(120);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortDragDoesNotUnlock() {
        // 40 px over 300 ms: y 50, 60, 70 and 80 at 75 ms intervals, which must not unlock even
        // after the same 120 frames.
        swipe(40, 300);
        frames(120);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void instrumentModePlaysTheNoteForTheFingerHeight() {
        BlindsPreferences.setSoundEffectEnabled(activity, true);
        BlindsPreferences.setInstrumentEffectEnabled(activity, true);
        // Rebuilds the activity so the BlindsView is created after both sound choices are stored.
        start();
        long down = SystemClock.uptimeMillis();
        // range 60:67: half way down is note 64 of the default instrument
        touch(down, down, MotionEvent.ACTION_DOWN, blinds.getHeight() / 2f);
        // Reads private fields by reflection, so renaming instrumentPlayer or soundPool breaks
        // this test.
        Object player = ReflectionHelpers.getField(blinds, "instrumentPlayer");
        SoundPool pool = ReflectionHelpers.getField(player, "soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.electric_piano_note_64));
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.electric_piano_note_63));
    }

    @Test
    public void clickModePlaysOneClickPerBlindCrossed() {
        BlindsPreferences.setSoundEffectEnabled(activity, true);
        start();
        long down = SystemClock.uptimeMillis();
        // Takes the view as twelve equal blinds: the touch goes down in the middle of blind 0 and
        // moves to the middle of blind 3, crossing three boundaries, so three clicks.
        float blind = blinds.getHeight() / 12f;
        touch(down, down, MotionEvent.ACTION_DOWN, blind / 2);
        touch(down, down + 500, MotionEvent.ACTION_MOVE, blind * 3.5f);
        SoundPool pool = ReflectionHelpers.getField(blinds, "effectSoundPool");
        assertEquals(3, shadowOf(pool).getResourcePlaybacks(R.raw.blind).size());
    }

    /** Drags from near the top down by distance pixels over the given milliseconds. */
    private void swipe(int distance, long millis) {
        long down = SystemClock.uptimeMillis();
        touch(down, down, MotionEvent.ACTION_DOWN, 40);
        // Each step covers a quarter of the distance and of the time, in integer arithmetic.
        for (int step = 1; step <= 4; step++) {
            touch(down, down + millis * step / 4, MotionEvent.ACTION_MOVE, 40 + distance * step / 4);
        }
        touch(down, down + millis, MotionEvent.ACTION_UP, 40 + distance);
    }

    private void touch(long down, long time, int action, float y) {
        // x stays at 100 throughout; only y changes between events.
        MotionEvent event = MotionEvent.obtain(down, time, action, 100, y, 0);
        blinds.dispatchTouchEvent(event);
        event.recycle();
    }

    private void frames(int count) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Stops early once the activity is finishing; 120 frames cover about 1.9 s of looper time.
        for (int i = 0; i < count && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Every frame is drawn into the same bitmap; only the drawing matters, not the pixels.
            root.draw(new Canvas(bitmap));
        }
    }
}
