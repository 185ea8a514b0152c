/*
 * Opens the sound and blinds settings screens with the extra that XperiaZ1Settings uses, and
 * changes each choice through the helpers shared from XperiaZ1SettingsTest. It then checks
 * BlindsPreferences, and a newly started preview that must draw or play with the new values. The
 * Pools shadow replaces every SoundPool, so a test can find the pool that loaded a given raw
 * resource and ask whether it played it. drag() clears that record before building the preview, so
 * only the new preview's pools remain.
 */
package com.lansavia.xperia.blinds.settings;

import static com.lansavia.xperia.blinds.XperiaZ1SettingsTest.click;
import static com.lansavia.xperia.blinds.XperiaZ1SettingsTest.colour;
import static com.lansavia.xperia.blinds.XperiaZ1SettingsTest.dialog;
import static com.lansavia.xperia.blinds.XperiaZ1SettingsTest.hosted;
import static com.lansavia.xperia.blinds.XperiaZ1SettingsTest.idle;
import static com.lansavia.xperia.blinds.XperiaZ1SettingsTest.ok;
import static com.lansavia.xperia.blinds.XperiaZ1SettingsTest.pick;
import static com.lansavia.xperia.blinds.XperiaZ1SettingsTest.seekBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.SystemClock;
import android.preference.PreferenceFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lansavia.xperia.blinds.BlindsMainActivity;
import com.lansavia.xperia.blinds.BlindsPreferences;
import com.lansavia.xperia.blinds.R;
import com.lansavia.xperia.blinds.SettingsActivitys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EffectSettingsTest.Pools.class)
public class EffectSettingsTest {
    /** Remembers the pool that loaded each raw resource. */
    @Implements(SoundPool.class)
    public static class Pools extends ShadowSoundPool {
        /**
         * Static and shared across tests; a later load of the same resource replaces the pool
         * recorded for it.
         */
        static final Map<Integer, Pools> byResource = new HashMap<>();

        @Implementation
        protected int load(Context context, int resId, int priority) {
            byResource.put(resId, this);
            // Calls through so ShadowSoundPool still records the load and returns its sound id.
            return super.load(context, resId, priority);
        }
    }

    private Activity activity;
    private PreferenceFragment fragment;

    @Test
    public void soundChoicesAreStoredAndPlayedByTheBlinds() {
        open(SettingsActivitys.SoundEffectSettingsActivity.class, SoundEffectSettingsFragment.class);
        // The instrument choice stays disabled until sound effects are on.
        assertFalse(fragment.findPreference("instrument_effect").isEnabled());
        // Clicking the action bar's custom view turns sound effects on.
        activity.getActionBar().getCustomView().performClick();
        assertTrue(BlindsPreferences.isSoundEffectEnabled(activity));
        assertTrue(fragment.findPreference("instrument_effect").isEnabled());
        click(fragment, "instrument_effect", true);
        assertEquals(2, BlindsPreferences.getEffectMode(activity));

        click(fragment, "instrument", true);
        // Tapping the item only previews it: the stored instrument stays 4 until OK stores 12.
        dialog().getListView().performItemClick(null, 2, 2); // Marimba
        Pools preview = Pools.byResource.get(R.raw.marimba_preview);
        // Marks the preview sound as loaded; only after that is it expected to have played.
        preview.notifyResourceLoaded(R.raw.marimba_preview, true);
        assertTrue(preview.wasResourcePlayed(R.raw.marimba_preview));
        assertEquals(4, BlindsPreferences.getInstrument(activity));
        ok();
        assertEquals(12, BlindsPreferences.getInstrument(activity));
        assertEquals("Marimba", fragment.findPreference("instrument").getSummary());

        click(fragment, "note_range", true);
        pick(1);
        // Item 1 of the range list stores "48:72".
        assertEquals("48:72", BlindsPreferences.getNoteRange(activity));
        assertEquals("Two octaves (C3 to C5)", fragment.findPreference("note_range").getSummary());

        // a drag ending near the bottom plays a low note of the chosen range and instrument
        View blinds = drag(440);
        // The range 48 to 72 holds 25 notes, and the note rises as the finger goes up. At y 440 on
        // a view 800 px high, 1 - 0.55 = 0.45, times 25 is 11.25, so note 48 + 11 = 59.
        int note = 48 + (int) ((1 - 440f / blinds.getHeight()) * 25);
        // The resource is found by name; a note with no such file gives id 0 and no recorded pool.
        int id = activity.getResources().getIdentifier("marimba_note_" + note, "raw", activity.getPackageName());
        assertTrue(Pools.byResource.get(id).wasResourcePlayed(id));
    }

    @Test
    public void blindsChoicesAreStoredAndDrawnByTheNextLockscreen() {
        open(SettingsActivitys.BlindsSettingsActivity.class, BlindsSettingsFragment.class);
        click(fragment, "number_of_blinds", true);
        // The bar's range starts 4 below the blind count, so its maximum of 26 stores 30 blinds;
        // progress 0 on the next bar stores 1 affected blind.
        assertEquals(30 - 4, seekBar().getMax());
        seekBar().setProgress(seekBar().getMax());
        ok();
        click(fragment, "number_of_affected_blinds", true);
        seekBar().setProgress(0);
        ok();
        assertEquals(30, BlindsPreferences.getNumberOfBlinds(activity));
        assertEquals(1, BlindsPreferences.getNumberOfAffectedBlinds(activity));
        click(fragment, "draw_area_of_effect", true);
        // Each click toggles its choice, so the area of effect turns on and the shadow turns off.
        click(fragment, "enable_shadow", true);
        colour(fragment, "shadow_color", "#FF0000FF");
        colour(fragment, "background_color", "#FF00FF00");
        assertTrue(BlindsPreferences.isDrawAreaOfEffect(activity));
        assertFalse(BlindsPreferences.isShadowEnabled(activity));
        assertEquals(0xFF0000FF, BlindsPreferences.getShadowColor(activity));

        // mid-drag: background colour behind the blinds, no shadow, the area of effect lit
        View root = drag(340).getRootView();
        // Lets the drag's posted drawing work run before the frame is captured.
        idle();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(frame));
        // A pixel near the bottom left, away from the finger, must show the chosen green
        // background.
        assertEquals(0xFF00FF00, frame.getPixel(5, root.getHeight() - 5));
        // Row 340 is where the finger rests.
        assertEquals(0xFF33FF33, frame.getPixel(5, 340));
    }

    /** Starts the screen as XperiaZ1Settings does. */
    private void open(Class<? extends Activity> screen, Class<?> fragmentClass) {
        // "extra_fragment" names the fragment class that the settings activity hosts.
        activity = Robolectric.buildActivity(screen, new Intent().putExtra("extra_fragment", fragmentClass.getName())).setup().get();
        fragment = hosted(activity);
    }

    /** Starts the preview and drags its blinds from y 100 down to y, holding the finger there. */
    private static View drag(int y) {
        // Cleared first so that lookups see only the pools this preview loads.
        Pools.byResource.clear();
        BlindsMainActivity preview = Robolectric.buildActivity(BlindsMainActivity.class).setup().get();
        ViewGroup blinds = (ViewGroup) ((ViewGroup) preview.findViewById(R.id.host_view)).getChildAt(0);
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 4; step++) {
            // Five events 50 ms apart; for y 440 they sit at 100, 185, 270, 355 and 440, with no
            // ACTION_UP, so the finger stays down.
            MotionEvent event = MotionEvent.obtain(down, down + 50 * step,
                    step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, 100 + (y - 100) * step / 4, 0);
            blinds.dispatchTouchEvent(event);
            event.recycle();
        }
        return blinds;
    }
}
