/*
 * Exercises the settings screen that the launcher opens by finding preference rows in the
 * fragment's ListView, tapping them, and driving the dialogs they open through the latest
 * AlertDialog. Choices are checked as stored values, as summaries, and by building a fresh
 * BlindsMainActivity that must render its clock and date with them. The static helpers after the
 * tests are shared with EffectSettingsTest. Most of them assume a dialog was just opened, and
 * ok(), pick() and colour() idle the main looper so posted work settles before the next step.
 */
package com.lansavia.xperia.blinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.provider.OpenableColumns;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lansavia.xperia.blinds.settings.BlindsSettingsFragment;
import com.lansavia.xperia.blinds.settings.SoundEffectSettingsFragment;
import com.lansavia.xperia.common.settings.LockSettings;
import com.lansavia.xperia.common.settings.SonyShortcutActivity;
import com.velvavex.support.AppResources;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class XperiaZ1SettingsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Activity activity;
    private PreferenceFragment fragment;

    @Before
    public void setUp() {
        // as the launcher starts it: no extras
        activity = Robolectric.buildActivity(BlindsSettingsActivity.class).setup().get();
        fragment = hosted(activity);
    }

    @Test
    public void launcherStartShowsThemeSettingsEntries() {
        // A start with no extras hosts XperiaZ1Settings itself as the fragment.
        assertTrue(fragment instanceof XperiaZ1Settings);
        for (String key : new String[] {"clock_font", "date_color", "sound_effect", "blinds", "enable_shortcut"}) {
            // With tap false, click only checks that the row is listed; the key names the failing
            // entry.
            assertTrue(key, click(fragment, key, false));
        }
    }

    @Test
    public void entriesOpenSoundBlindsAndShortcutScreens() throws Exception {
        assertTrue(open("sound_effect") instanceof SoundEffectSettingsFragment);
        assertTrue(open("blinds") instanceof BlindsSettingsFragment);
        // Unlike the other entries, enable_shortcut starts SonyShortcutActivity directly instead
        // of a fragment screen.
        click(fragment, "enable_shortcut", true);
        assertEquals(SonyShortcutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fontSizeAndColourChoicesStyleTheLockscreen() {
        click(fragment, "clock_font", true);
        pick(2); // System, Lato Light, Roboto Light, Custom
        click(fragment, "date_font", true);
        pick(0);
        click(fragment, "clock_size", true);
        seekBar().setProgress(seekBar().getMax()); // 1.3, the largest
        ok();
        click(fragment, "date_size", true);
        seekBar().setProgress(0); // 0.5
        ok();
        colour(fragment, "clock_color", "#FF112233");
        colour(fragment, "date_color", "#FF445566");
        assertEquals("Roboto Light", summary("clock_font"));
        assertEquals("System", summary("date_font"));
        assertEquals("1.3", summary("clock_size"));

        Activity lock = Robolectric.buildActivity(BlindsMainActivity.class).setup().get();
        Typeface roboto = Typeface.createFromAsset(lock.getAssets(), "fonts/Roboto-Light.ttf");
        // Expected size is base size times density times scale, e.g. the clock is 76 * 2 * 1.3 =
        // 197.6 px and the date, at the smallest scale, 14 * 2 * 0.5 = 14 px.
        assertText(lock, R.id.timeDisplay, 76 * 2 * 1.3f, 0xFF112233, roboto);
        assertText(lock, R.id.am_pm, 16 * 2 * 1.3f, 0xFF112233, roboto);
        assertText(lock, R.id.date, 14 * 2 * 0.5f, 0xFF445566, Typeface.DEFAULT);
        // Even at the largest scale the clock must fit on one line.
        assertEquals(1, lock.<TextView>findViewById(R.id.timeDisplay).getLineCount());
        // the inverted colour, as opaque as the text
        assertEquals(0xFFEEDDCC, lock.<TextView>findViewById(R.id.timeDisplay).getShadowColor());
        TextView amPm = lock.findViewById(R.id.am_pm);
        int[] at = new int[2];
        amPm.getLocationOnScreen(at);
        // The am_pm label's right edge must stay inside the window at the largest clock size.
        assertTrue(at[0] + amPm.getWidth() <= lock.getWindow().getDecorView().getWidth());
    }

    @Test
    public void customFontKeepsPickedTtfAndRefusesOtherFiles() throws Exception {
        File ttf = new File(tmp.getRoot(), "picked.ttf");
        // Copies a real font from the assets, with the path resolved against the working
        // directory.
        Files.copy(new File("src/main/assets/fonts/Roboto-Light.ttf").toPath(), ttf.toPath());
        // newFile creates an empty .otf, which is refused with the failure toast and leaves the
        // date font's summary at its earlier Lato Light.
        pickFile("date_font", tmp.newFile("picked.otf"));
        assertEquals(activity.getString(R.string.set_font_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("Lato Light", summary("date_font"));
        pickFile("clock_font", ttf);
        // A file URI stores the file's own path as the clock font.
        assertEquals(ttf.getPath(), LockSettings.getClockFontPath(activity));
        assertEquals("Custom font file", summary("clock_font"));
        // a document picker hands back a content URI that names no file
        Uri document = Uri.parse("content://documents/picked.ttf");
        // Registers the provider under the authority "documents" and supplies the font's bytes for
        // the URI, so the only name the app can learn comes from the provider's cursor.
        Robolectric.setupContentProvider(Documents.class, "documents");
        shadowOf(activity.getContentResolver()).registerInputStream(document, new FileInputStream(ttf));
        pickFile("date_font", document);
        assertEquals(activity.getString(R.string.set_font_success), ShadowToast.getTextOfLatestToast());

        Activity lock = Robolectric.buildActivity(BlindsMainActivity.class).setup().get();
        Typeface picked = Typeface.createFromFile(ttf);
        // With no size or colour chosen, all three views use the default sizes and white, but each
        // takes the picked font.
        assertText(lock, R.id.timeDisplay, 76 * 2, 0xFFFFFFFF, picked);
        assertText(lock, R.id.am_pm, 16 * 2, 0xFFFFFFFF, picked);
        assertText(lock, R.id.date, 14 * 2, 0xFFFFFFFF, picked);
    }

    /** Names a document as a document provider does: its last path segment is its display name. */
    public static class Documents extends ContentProvider {
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void assertText(Activity lock, int id, float px, int colour, Typeface typeface) {
        TextView view = lock.findViewById(id);
        // Sizes may differ by up to half a pixel.
        assertEquals(px, view.getTextSize(), 0.5f);
        assertEquals(colour, view.getCurrentTextColor());
        Paint expected = new Paint();
        expected.setTypeface(typeface);
        expected.setTextSize(px);
        String text = "12:34 AM, Wednesday 31 December";
        // The typeface is checked by width: the view's paint must measure the sample string within
        // half a pixel of a paint set to the expected typeface and size.
        assertEquals(expected.measureText(text), view.getPaint().measureText(text), 0.5f);
    }

    private void pickFile(String key, File file) {
        pickFile(key, Uri.fromFile(file));
    }

    private void pickFile(String key, Uri uri) {
        click(fragment, key, true);
        // Item 3 is Custom, the last of the four font choices.
        pick(3);
        // Takes the picker that the fragment started for a result and answers it as if the user
        // had chosen the URI.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Clicks the entry, starts the screen it asks for and returns that screen's fragment. */
    private Fragment open(String key) throws Exception {
        click(fragment, key, true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The screen class is loaded from the started intent, and that same intent, with its
        // extras, starts the new activity.
        Class<?> screen = Class.forName(intent.getComponent().getClassName());
        return hosted(Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get());
    }

    private String summary(String key) {
        // String.valueOf turns a missing summary into the text "null", which then fails the
        // comparison.
        return String.valueOf(fragment.findPreference(key).getSummary());
    }

    // shared with settings.EffectSettingsTest
    public static PreferenceFragment hosted(Activity host) {
        // The cast fails if the container holds any fragment other than a PreferenceFragment.
        return (PreferenceFragment) host.getFragmentManager().findFragmentById(AppResources.Id.fragment_container);
    }

    /** Finds the preference's row in the list and, if asked, taps it; false if it is not listed. */
    public static boolean click(PreferenceFragment fragment, String key, boolean tap) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Compares by identity the adapter's item with the preference found by key.
            if (list.getItemAtPosition(i) == fragment.findPreference(key)) {
                // When tapping, the result is performItemClick's return, which is true only if an
                // item click listener handled it.
                return !tap || list.performItemClick(null, i, i);
            }
        }
        return false;
    }

    public static AlertDialog dialog() {
        // The cast assumes the most recent dialog is an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static SeekBar seekBar() {
        return dialog().findViewById(AppResources.Id.seekbar);
    }

    /** Taps a list dialog's item; its dismiss is posted to a window Robolectric never attaches. */
    public static void pick(int item) {
        AlertDialog dialog = dialog();
        // Calls dismiss itself after the item click, then idles so the choice's posted work runs.
        dialog.getListView().performItemClick(null, item, item);
        dialog.dismiss();
        idle();
    }

    public static void colour(PreferenceFragment fragment, String key, String hex) {
        click(fragment, key, true);
        ((EditText) dialog().findViewById(AppResources.Id.hex_val)).setText(hex);
        ok();
    }

    public static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static void idle() {
        // Runs tasks that are already posted and any delayed ones that fall due within 100 ms of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
