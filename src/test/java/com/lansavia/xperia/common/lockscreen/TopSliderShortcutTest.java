/*
 * Drives the shortcut slider at the top of the preview with touch sequences sent to the
 * BlindsView, idling the main looper 16 ms after each event so the view's handlers and animations
 * keep pace. start() stores the shortcut settings before building the activity, so each new
 * preview reads them, and tests call it again after changing a setting. Results are seen through
 * the activity Robolectric records as started, whether the preview finishes, view visibility and
 * where the music controls sit. The music test binds a fake player service and keeps its state
 * callback, so the test can send reports as the host would.
 */
package com.lansavia.xperia.common.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lansavia.xperia.blinds.BlindsMainActivity;
import com.lansavia.xperia.blinds.R;
import com.lansavia.xperia.common.settings.LockSettings;
import com.velvavex.core.sdk.music.IMusicPlayer;
import com.velvavex.core.sdk.music.IMusicStateCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The top slider in the preview, 320 px wide at window y 32..80; its icons are centred at x 32 and 288. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopSliderShortcutTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<BlindsMainActivity> controller;
    private BlindsMainActivity activity;
    private ViewGroup blinds;
    private long down;

    /**
     * In these tests 0 puts music on that side, 1 the camera and 2 an app shortcut.
     */
    private void start(int left, int right) {
        LockSettings.setShortcutEnabled(context, true);
        LockSettings.setLeftShortcutType(context, left);
        LockSettings.setRightShortcutType(context, right);
        controller = Robolectric.buildActivity(BlindsMainActivity.class).setup();
        activity = controller.get();
        blinds = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.host_view)).getChildAt(0);
    }

    /** Touches the first (x, y) pair, moves to each next one in ten steps and lifts at the last. */
    private void swipe(float... xy) {
        down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // Moves from each pair to the next in ten steps. A single pair gives only a down and an up
        // at the same point, which is how tap() works.
        for (int i = 2; i < xy.length; i += 2) {
            for (int s = 1; s <= 10; s++) {
                touch(MotionEvent.ACTION_MOVE, xy[i - 2] + (xy[i] - xy[i - 2]) * s / 10, xy[i - 1] + (xy[i + 1] - xy[i - 1]) * s / 10);
            }
        }
        touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        // A second after the lift lets release animations and any activity start complete.
        idle(1000);
    }

    private void touch(int action, float x, float y) {
        // The event time comes from SystemClock, which idling moves forward, so consecutive events
        // are 16 ms apart.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        blinds.dispatchTouchEvent(event);
        event.recycle();
        idle(16);
    }

    private void tap(int id) {
        int[] at = new int[2];
        activity.findViewById(id).getLocationInWindow(at);
        // Taps 10 px inside the view's top left corner, as placed in the window.
        swipe(at[0] + 10, at[1] + 10);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private boolean musicControlsShown() {
        int[] at = new int[2];
        activity.findViewById(R.id.music_controls).getLocationInWindow(at);
        // The controls count as shown only when their left edge is at window x 0.
        return at[0] == 0;
    }

    @Test
    public void cameraSwipeAuthenticatesThenStartsTheStillImageCamera() {
        start(0, 1);
        // Drags from the right icon at x 288 to x 40, along the slider's middle at y 56.
        swipe(288, 56, 40, 56);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appSwipeStartsTheAppOnlyWhenReleasedPastTheMiddle() {
        LockSettings.setLeftShortcutComponent(context, "com.example.notes/com.example.notes.Main");
        start(2, 1);
        // The slider's middle is x 160: a release at 150 starts nothing and brings the icon back,
        // while 170 starts the stored component.
        swipe(32, 56, 150, 56);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.left_icon).getVisibility());
        swipe(32, 56, 170, 56);
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"),
                shadowOf(activity).getNextStartedActivity().getComponent());

        // A component string without "/" is not usable, so the same swipe starts nothing.
        LockSettings.setLeftShortcutComponent(context, "com.example.notes");
        start(2, 1);
        swipe(32, 56, 170, 56);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void swipeTooFarOffTheSliderIsCancelledAndTheSliderReturns() {
        start(0, 1);
        // Going down to y 240 and back cancels the swipe; the same path through y 200 still
        // completes it.
        swipe(288, 56, 40, 56, 40, 240, 40, 56);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.right_icon).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clock_and_date).getVisibility());
        swipe(288, 56, 40, 56, 40, 200, 40, 56);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void musicSwipeShowsControlsThatDriveTheHostServiceAndShowItsReports() throws Exception {
        final List<String> calls = new ArrayList<String>();
        final IMusicStateCallback[] host = new IMusicStateCallback[1];
        // Binding to this component name gets the stub below, which records each call.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.velvavex.host", "com.velvavex.host.app.LockscreenService"),
                new IMusicPlayer.Stub() {
                    public void play() { calls.add("play"); }
                    public void pause() { calls.add("pause"); }
                    public void next() { calls.add("next"); }
                    public void prev() { calls.add("prev"); }
                    // Kept so the test can later send metadata and state reports to the
                    // lockscreen.
                    public void registerStateCallback(IMusicStateCallback callback) { host[0] = callback; }
                });
        start(0, 1);
        // Dragging the left music icon nearly the whole width reveals the controls.
        swipe(32, 56, 290, 56);
        assertTrue(musicControlsShown());
        tap(R.id.play);
        tap(R.id.next);
        tap(R.id.previous);
        Bundle track = new Bundle();
        track.putString("artist", "Artist");
        track.putString("track", "Title");
        host[0].updateMetaData(track);
        host[0].updatePlayPauseState(0);
        idle(100);
        assertEquals("Title", ((TextView) activity.findViewById(R.id.track_title)).getText().toString());
        assertEquals("Artist", ((TextView) activity.findViewById(R.id.track_artist)).getText().toString());
        // State 0 shows child 1 of play_pause, which is why pause can be tapped next.
        assertEquals(1, ((ViewSwitcher) activity.findViewById(R.id.play_pause)).getDisplayedChild());
        tap(R.id.pause);
        assertEquals("[play, next, prev, pause]", calls.toString());

        // a report already queued when the lockscreen goes away is dropped
        host[0].updateMetaData(track);
        // The test only requires that tearing down with a report still queued, and then idling,
        // throws nothing.
        controller.pause().stop().destroy();
        idle(100);
    }

    @Test
    public void slowShortDragOnTheControlsAfterLongUptimeKeepsThem() {
        start(0, 1);
        swipe(32, 56, 290, 56);
        // about 50 days up, where a float holds the time only to 512 ms
        ShadowSystemClock.advanceBy(Duration.ofMillis((1L << 32) - 100 - SystemClock.uptimeMillis()));
        // A slow 30 px drag on the controls row keeps them; a 150 px drag below hides them.
        swipe(200, 101, 170, 101);
        assertTrue(musicControlsShown());
        swipe(250, 101, 100, 101);
        assertFalse(musicControlsShown());
    }

    @Test
    public void musicOnTheRightSlidesInLeftwardAndItsButtonsDoNothingWithoutService() {
        // Music on the right and the camera on the left; the controls stay hidden until swiped in.
        start(1, 0);
        assertFalse(musicControlsShown());
        swipe(288, 56, 30, 56);
        assertTrue(musicControlsShown());
        tap(R.id.play);
        // With no bound service, play leaves play_pause at child 0 and does not end the preview.
        assertEquals(0, ((ViewSwitcher) activity.findViewById(R.id.play_pause)).getDisplayedChild());
        assertFalse(activity.isFinishing());
    }
}
