/*
 * Tests MotionDrawer on its own, without a view. The drawer gets ten blinds, two affected on each
 * side of the finger and a black background, and time is pushed forward with advanceTo in 100 ms
 * steps from the animation clock. Drags give positions as fractions of the height. Results are
 * read by drawing a white texture and sampling which blinds show the background. Step reports from
 * the DragListener are collected as text, and calls to exit are counted.
 */
package com.lansavia.xperia.blinds.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.animation.AnimationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MotionDrawerTest {
    /**
     * Counts calls to exit, which must happen exactly once after disabling.
     */
    private int exits;
    /**
     * Holds each reported step as the blind index followed by + or -.
     */
    private final StringBuilder steps = new StringBuilder();
    private MotionDrawer drawer;
    private long time;

    @Before
    public void setUp() {
        BlindsSettings settings = new DefaultBlindsSettings(RuntimeEnvironment.getApplication().getResources()) {
            @Override
            public int getNumberOfBlinds() {
                return 10;
            }

            @Override
            public int getNumberOfAffectedBlinds() {
                return 2;
            }

            @Override
            public int getBackgroundColor() {
                return Color.BLACK;
            }
        };
        drawer = new MotionDrawer(settings, new Exitable() {
            @Override
            public void exit() {
                exits++;
            }
        });
        drawer.setDragListener(new MotionDrawer.DragListener() {
            @Override
            public void onStep(int blind, int direction) {
                steps.append(blind).append(direction > 0 ? '+' : '-');
            }

            @Override
            public void onDrag(float x, float y, boolean justStarted) {
            }
        });
        time = AnimationUtils.currentAnimationTimeMillis();
    }

    private void advance(int millis) {
        for (int i = 0; i < millis / 100; i++) {
            // Whole 100 ms steps only, so any remainder is dropped and advance(1500) makes fifteen
            // calls.
            drawer.advanceTo(time += 100);
        }
    }

    /** One character per blind: 1 where the top row of its strip shows the background. */
    private String turnedBlinds() {
        // Ten blinds over 200 rows, so each blind's strip is 20 rows high.
        Bitmap texture = Bitmap.createBitmap(10, 200, Bitmap.Config.ARGB_8888);
        texture.eraseColor(Color.WHITE);
        Bitmap out = Bitmap.createBitmap(10, 200, Bitmap.Config.ARGB_8888);
        drawer.draw(new Canvas(out), texture);
        StringBuilder turned = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // Row 20 * i is the top row of blind i, and it is black only where the white texture
            // is not drawn and the background shows.
            turned.append(out.getPixel(5, 20 * i) == Color.BLACK ? '1' : '0');
        }
        return turned.toString();
    }

    private void dragDown() {
        drawer.setDrawing(true);
        // The finger goes down before start() and then moves, so the drag is already in progress
        // when the drawer starts.
        drawer.drag(0.5f, 0.3f, true);
        drawer.start();
        drawer.drag(0.5f, 0.65f, false);
        advance(1500);
    }

    @Test
    public void dragTurnsOnlyBlindsWithinAffectedCountOfFinger() {
        dragDown();
        // 0.65 of ten blinds falls in blind 6, and two affected on each side turn blinds 4 to 8.
        assertEquals("0000111110", turnedBlinds());
    }

    @Test
    public void releaseSettlesFlat() {
        dragDown();
        // Still moving while the finger holds, until the release below.
        assertFalse(drawer.isAtRest(time));
        drawer.setDrawing(false);
        drawer.press(0, 1, time);
        advance(1500);
        assertTrue(drawer.isAtRest(time));
        assertEquals("0000000000", turnedBlinds());
    }

    @Test
    public void reportsOneStepPerBlindCrossed() {
        // 0.25 is blind 2 and 0.55 is blind 5, giving 3+, 4+ and 5+. 0.58 stays in blind 5, with
        // no step. 0.35 is blind 3, giving 4- and 3-. So each step names the blind entered.
        drawer.drag(0.5f, 0.25f, true);
        drawer.drag(0.5f, 0.55f, false);
        drawer.drag(0.5f, 0.58f, false);
        drawer.drag(0.5f, 0.35f, false);
        assertEquals("3+4+5+4-3-", steps.toString());
    }

    @Test
    public void disablingShutsAllBlindsThenExitsOnce() {
        dragDown();
        drawer.setDrawing(false);
        drawer.setEnabled(false);
        advance(1500);
        // Once disabled, every blind shows the background, whatever the finger did before.
        assertEquals("1111111111", turnedBlinds());
        advance(1000);
        // A further second of time must not produce a second exit.
        assertEquals(1, exits);
    }
}
