/*
 * Drives three custom DialogPreferences inside a bare Activity. open attaches each preference to a
 * PreferenceScreen once, with a listener that copies the value passed to onPreferenceChange into
 * received, then clicks the preference to show its dialog. ok presses the positive button and
 * idles the looper, so received holds what the dialog committed. The tests cover the seek-bar
 * value mapping, hex colour entry, and font-size values.
 */
package com.velvavex.support.preference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvavex.support.AppResources;
import com.velvavex.support.preference.colorpicker.ColorPickerPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceDialogsTest {
    private Activity activity;
    private PreferenceScreen screen;
    /**
     * Last value passed to the change listener. It persists across ok calls within one test.
     */
    private Object received;

    // BlindsSettingsFragment's contract: progress 0..8 is 2..10 blinds.
    private static final ValueAdjusterDialogPreference.ValueAdapter ADAPTER = new ValueAdjusterDialogPreference.ValueAdapter() {
        // Progress p maps to value 2 + p. Max 8 gives 10, value 10 gives progress 8, and progress
        // 0 gives value 2.
        public int getMaxProgress() { return 8; }
        public Object getValueForProgress(int progress) { return 2 + progress; }
        public String getDisplayText(Object value) { return value.toString(); }
        public int getProgressForValue(Object value) { return (Integer) value - 2; }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new PreferenceManager(activity, 0).createPreferenceScreen(activity);
    }

    private AlertDialog open(DialogPreference pref) {
        // The listener and screen are set up only on the first open, so reopening the same
        // preference reuses them.
        if (pref.getOnPreferenceChangeListener() == null) {
            pref.setOnPreferenceChangeListener((p, value) -> {
                received = value;
                return true;
            });
            screen.addPreference(pref);
        }
        // performClick(screen) shows the dialog, and getDialog returns it. That is why the
        // preference must be on the screen first.
        pref.performClick(screen);
        return (AlertDialog) pref.getDialog();
    }

    private void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void valueAdjusterMapsBoundsBothWays() {
        ValueAdjusterDialogPreference pref = new ValueAdjusterDialogPreference(activity, null);
        pref.setShowValue(true);
        pref.setValueAdapter(ADAPTER);
        // 10 is the top of the range, so the dialog should open at progress 10 − 2 = 8, which is
        // the max.
        pref.setValue(10);

        AlertDialog dialog = open(pref);
        SeekBar seekBar = dialog.findViewById(AppResources.Id.seekbar);
        assertEquals(8, seekBar.getMax());
        assertEquals(8, seekBar.getProgress());
        seekBar.setProgress(0);
        // With setShowValue(true), the value label shows getDisplayText(2), which is "2".
        assertEquals("2", ((TextView) dialog.findViewById(AppResources.Id.value)).getText().toString());
        ok(dialog);
        assertEquals(Integer.valueOf(2), received);

        // the accepted value is what the next dialog starts from
        dialog = open(pref);
        // Accepted value 2 maps back to progress 2 − 2 = 0.
        assertEquals(0, ((SeekBar) dialog.findViewById(AppResources.Id.seekbar)).getProgress());
    }

    @Test
    public void invalidHexEntryKeepsNewColour() {
        ColorPickerPreference pref = new ColorPickerPreference(activity, null);
        AlertDialog dialog = open(pref);
        EditText hex = dialog.findViewById(AppResources.Id.hex_val);
        // The first text is a valid eight-digit ARGB colour. "#12345" has five digits and "zz" is
        // not hex. The committed colour is still 0xFF112233, so invalid text leaves the last valid
        // colour in place.
        hex.setText("#FF112233");
        hex.setText("#12345");
        hex.setText("zz");
        ok(dialog);
        assertEquals(Integer.valueOf(0xFF112233), received);
    }

    @Test
    public void fontSizeHandsListenerFloatString() {
        FontSizePreference pref = new FontSizePreference(activity, null);
        pref.setSpMode(true);
        pref.setSizeValue(1.2f);
        ok(open(pref));
        // Size 1.2 in sp mode reaches the listener as the String "1.2", not as a Float.
        assertEquals("1.2", received);

        AlertDialog dialog = open(pref);
        SeekBar seekBar = dialog.findViewById(AppResources.Id.seekbar);
        // From 1.2, moving the seek bar to its max commits "1.3".
        seekBar.setProgress(seekBar.getMax());
        ok(dialog);
        assertEquals("1.3", received);
    }
}
