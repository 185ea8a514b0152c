/*
 * Settings screen for the lockscreen clock and date text (font, size and colour), plus an entry
 * that opens a shortcut screen. onCreate inflates the XML, builds the font lists from
 * FontListLoader and wires each preference to this listener; onResume reloads the stored font and
 * size values from LockSettings. Each change is written to LockSettings in onPreferenceChange,
 * except choosing the custom font, which opens a file picker and returns false. onActivityResult
 * then turns the picked .ttf into a local path, saves it and switches the style to custom.
 * Summaries are refreshed through a Handler post, so they read the value the preference holds
 * after the listener returns.
 */
package com.lansavia.xperia.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.OpenableColumns;
import android.util.Log;
import android.widget.Toast;

import com.lansavia.xperia.common.settings.LockSettings;
import com.lansavia.xperia.common.settings.SonyShortcutActivity;
import com.velvavex.support.font.FontListLoader;
import com.velvavex.support.font.FontListLoader.FontInfo;
import com.velvavex.support.preference.FontSizePreference;
import com.velvavex.support.preference.colorpicker.ColorPickerPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class LockscreenSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
    private static final String TAG = LockscreenSettingsFragment.class.getSimpleName();

    private static final String KEY_ENABLE_SHORTCUT = "enable_shortcut";

    /**
     * Style values stored through LockSettings; "system" (1) and "custom" (100) are placed by
     * initFonts at the start and end of the list, around the loader's own font values.
     */
    public static final int LOCKSCREEN_CLOCK_FONT_STYLE_SYSTEM = 1;
    public static final int LOCKSCREEN_CLOCK_FONT_STYLE_LATO_LIGHT = 9;
    /**
     * Selecting this value opens the file picker instead of being stored directly.
     */
    public static final int LOCKSCREEN_CLOCK_FONT_STYLE_CUSTOM = 100;
    private static final String KEY_CLOCK_STYLE = "clock_font";
    private static final String KEY_CLOCK_SIZE = "clock_size";
    private static final String KEY_CLOCK_COLOR = "clock_color";

    public static final int LOCKSCREEN_DATE_FONT_STYLE_SYSTEM = 1;
    public static final int LOCKSCREEN_DATE_FONT_STYLE_LATO_LIGHT = 5;
    public static final int LOCKSCREEN_DATE_FONT_STYLE_CUSTOM = 100;
    private static final String KEY_DATE_STYLE = "date_font";
    private static final String KEY_DATE_SIZE = "date_size";
    private static final String KEY_DATE_COLOR = "date_color";

    /**
     * Request codes that let onActivityResult tell a clock-font pick from a date-font pick.
     */
    private static final int REQUEST_CODE_GET_FONT_FILE_CLOCK = 11;
    private static final int REQUEST_CODE_GET_FONT_FILE_DATE = 22;

    private Context mContext;

    private Preference mPreferenceShortcut;

    private ListPreference mPreferenceClockStyle;
    private FontSizePreference mPreferenceClockSize;
    private ColorPickerPreference mPreferenceClockColor;

    private ListPreference mPreferenceDateStyle;
    private FontSizePreference mPreferenceDateSize;
    private ColorPickerPreference mPreferenceDateColor;

    private String[] mClockFontStyleEntries;
    private String[] mClockFontStyleValues;
    private String[] mDateFontStyleEntries;
    private String[] mDateFontStyleValues;

    /**
     * Created with the fragment, so posted runnables run on the looper of the thread that
     * constructed it.
     */
    private Handler mHandler = new Handler();

    /**
     * Builds parallel entry and value arrays for each list, aligned by index: "system" first, then
     * each loader font, then "custom". With two loader fonts A and B the clock values become "1",
     * A's value, B's value, "100".
     */
    private void initFonts() {
        List<FontInfo> list = FontListLoader.getClockFonts(mContext);
        ArrayList<Object> entries = new ArrayList<Object>();
        ArrayList<Object> values = new ArrayList<Object>();
        entries.add(getString(ResourceIds.StringResources.font_system));
        values.add(String.valueOf(LOCKSCREEN_CLOCK_FONT_STYLE_SYSTEM));
        for (FontInfo fontInfo : list) {
            entries.add(fontInfo.displayName);
            values.add(String.valueOf(fontInfo.preferenceValue));
        }
        entries.add(getString(ResourceIds.StringResources.font_custom));
        values.add(String.valueOf(LOCKSCREEN_CLOCK_FONT_STYLE_CUSTOM));
        mClockFontStyleEntries = new String[entries.size()];
        entries.toArray(mClockFontStyleEntries);
        mClockFontStyleValues = new String[values.size()];
        values.toArray(mClockFontStyleValues);

        list = FontListLoader.getDateFonts(mContext);
        entries = new ArrayList<>();
        values = new ArrayList<>();
        entries.add(getString(ResourceIds.StringResources.font_system));
        values.add(String.valueOf(LOCKSCREEN_DATE_FONT_STYLE_SYSTEM));
        for (FontInfo fontInfo : list) {
            entries.add(fontInfo.displayName);
            values.add(String.valueOf(fontInfo.preferenceValue));
        }
        entries.add(getString(ResourceIds.StringResources.font_custom));
        values.add(String.valueOf(LOCKSCREEN_DATE_FONT_STYLE_CUSTOM));
        mDateFontStyleEntries = new String[entries.size()];
        entries.toArray(mDateFontStyleEntries);
        mDateFontStyleValues = new String[values.size()];
        values.toArray(mDateFontStyleValues);
    }

    /**
     * Looks up each preference by key and attaches this listener; a key missing from the XML
     * leaves its field null, and later code checks for that before using it.
     */
    private void initPreferences() {
        mPreferenceShortcut = findPreference(KEY_ENABLE_SHORTCUT);

        mPreferenceClockStyle = (ListPreference) findPreference(KEY_CLOCK_STYLE);
        if (mPreferenceClockStyle != null) {
            mPreferenceClockStyle.setOnPreferenceChangeListener(this);
            // On the call made from addPreferencesFromResource these arrays are still null,
            // because initFonts has not run yet; the second call in onCreate sets the real lists.
            mPreferenceClockStyle.setEntries(mClockFontStyleEntries);
            mPreferenceClockStyle.setEntryValues(mClockFontStyleValues);
        }
        mPreferenceClockSize = (FontSizePreference) findPreference(KEY_CLOCK_SIZE);
        if (mPreferenceClockSize != null) {
            // Size preferences are put in sp mode, so sizes are handled as scaled pixels.
            mPreferenceClockSize.setSpMode(true);
            mPreferenceClockSize.setOnPreferenceChangeListener(this);
        }
        mPreferenceClockColor = (ColorPickerPreference) findPreference(KEY_CLOCK_COLOR);
        if (mPreferenceClockColor != null) {
            mPreferenceClockColor.setOnPreferenceChangeListener(this);
        }

        mPreferenceDateStyle = (ListPreference) findPreference(KEY_DATE_STYLE);
        if (mPreferenceDateStyle != null) {
            mPreferenceDateStyle.setOnPreferenceChangeListener(this);
            mPreferenceDateStyle.setEntries(mDateFontStyleEntries);
            mPreferenceDateStyle.setEntryValues(mDateFontStyleValues);
        }
        mPreferenceDateSize = (FontSizePreference) findPreference(KEY_DATE_SIZE);
        if (mPreferenceDateSize != null) {
            mPreferenceDateSize.setSpMode(true);
            mPreferenceDateSize.setOnPreferenceChangeListener(this);
        }
        mPreferenceDateColor = (ColorPickerPreference) findPreference(KEY_DATE_COLOR);
        if (mPreferenceDateColor != null) {
            mPreferenceDateColor.setOnPreferenceChangeListener(this);
        }
    }

    /**
     * Pushes the stored font style and size into the widgets; colours are not refreshed here.
     */
    private void updatePreferences() {
        if (mPreferenceClockStyle != null) {
            mPreferenceClockStyle.setValue(String.valueOf(LockSettings.getClockFont(mContext)));
            // getEntry looks up the label for the current value, so a stored style that is not in
            // the value list gives a null summary.
            mPreferenceClockStyle.setSummary(mPreferenceClockStyle.getEntry());
        }
        if (mPreferenceClockSize != null) {
            float size = LockSettings.getClockSize(mContext);
            mPreferenceClockSize.setSizeValue(size);
            // The summary is the plain float text, for example "18.0".
            mPreferenceClockSize.setSummary(String.valueOf(size));
        }

        if (mPreferenceDateStyle != null) {
            mPreferenceDateStyle.setValue(String.valueOf(LockSettings.getDateFont(mContext)));
            mPreferenceDateStyle.setSummary(mPreferenceDateStyle.getEntry());
        }
        if (mPreferenceDateSize != null) {
            float size = LockSettings.getDateSize(mContext);
            mPreferenceDateSize.setSizeValue(size);
            mPreferenceDateSize.setSummary(String.valueOf(size));
        }
    }

    @Override
    public void addPreferencesFromResource(int res) {
        super.addPreferencesFromResource(res);
        initPreferences();
    }

    /**
     * A file URI gives its path. A content URI, which document pickers return, names no file, so a
     * document whose name ends in ".ttf" is copied into the app's files as prefix + that name.
     * Returns null when there is no such name or the copy fails.
     */
    private String getFontFilePath(Uri uri, String prefix) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = mContext.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // A null cursor or an empty result leaves the name null, which returns null below.
            String name = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
            if (name == null || !name.endsWith(".ttf")) {
                return null;
            }
            // getName drops any directory part of the display name, so the copy always lands
            // directly in getFilesDir; "fonts/Foo.ttf" with prefix "clock_" becomes
            // "clock_Foo.ttf".
            File file = new File(mContext.getFilesDir(), prefix + new File(name).getName());
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read reports no more bytes.
                for (int count; (count = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, count);
                }
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GET_FONT_FILE_CLOCK) {
            // A cancelled pick or an empty result changes nothing; the style keeps its earlier
            // value because onPreferenceChange returned false.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                // The "clock_" and "date_" prefixes keep the two fonts in separate files even when
                // they come from the same document name.
                String path = getFontFilePath(data.getData(), "clock_");
                // Accepts only an existing file whose path, taken from getFontFilePath, ends in
                // lower-case ".ttf".
                if (path == null || !(new File(path)).exists() || !path.endsWith(".ttf")) {
                    Toast.makeText(mContext, getText(ResourceIds.StringResources.set_font_failed), 2000).show();
                } else {
                    // The path is saved first, then the style is set to custom.
                    LockSettings.setClockFontFilePath(mContext, path);
                    LockSettings.setClockFont(mContext, LOCKSCREEN_CLOCK_FONT_STYLE_CUSTOM);
                    // setValue does not call the change listener, so this updates the list without
                    // reopening the picker.
                    mPreferenceClockStyle.setValue(String.valueOf(LOCKSCREEN_CLOCK_FONT_STYLE_CUSTOM));
                    mPreferenceClockStyle.setSummary(mPreferenceClockStyle.getEntry());
                    Toast.makeText(mContext, getText(ResourceIds.StringResources.set_font_success), 2000).show();
                }
            }
        } else if (requestCode == REQUEST_CODE_GET_FONT_FILE_DATE) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                String path = getFontFilePath(data.getData(), "date_");
                if (path == null || !(new File(path)).exists() || !path.endsWith(".ttf")) {
                    Toast.makeText(mContext, getText(ResourceIds.StringResources.set_font_failed), 2000).show();
                } else {
                    LockSettings.setDateFontFilePath(mContext, path);
                    LockSettings.setDateFont(mContext, LOCKSCREEN_DATE_FONT_STYLE_CUSTOM);
                    mPreferenceDateStyle.setValue(String.valueOf(LOCKSCREEN_DATE_FONT_STYLE_CUSTOM));
                    mPreferenceDateStyle.setSummary(mPreferenceDateStyle.getEntry());
                    Toast.makeText(mContext, getText(ResourceIds.StringResources.set_font_success), 2000).show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later LockSettings, toast and content-resolver call uses this activity context.
        mContext = getActivity();
        // This runs initPreferences through the override before the font lists exist; the explicit
        // call after initFonts then fills the lists.
        addPreferencesFromResource(ResourceIds.XmlResources.xperia_settings);
        initFonts();
        initPreferences();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        if (mPreferenceClockStyle == preference) {
            // ListPreference values are strings, so the chosen style is parsed back to its int.
            final int clockFontStyle = Integer.parseInt((String) value);
            if (clockFontStyle == LOCKSCREEN_CLOCK_FONT_STYLE_CUSTOM) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                try {
                    // The result arrives in onActivityResult with
                    // REQUEST_CODE_GET_FONT_FILE_CLOCK.
                    startActivityForResult(intent, REQUEST_CODE_GET_FONT_FILE_CLOCK);
                    Toast.makeText(mContext, getText(ResourceIds.StringResources.select_font_file), 2000).show();
                } catch (Exception e) {
                    // no file picker available
                }
                // the value is only stored once a font file has been picked
                return false;
            } else {
                LockSettings.setClockFont(mContext, clockFontStyle);
                // The listener runs before the ListPreference stores the new value, so reading
                // getEntry now would return the old label; posting defers the read until after the
                // value is stored.
                mHandler.post(new Runnable() {
                    public void run() {
                        mPreferenceClockStyle.setSummary(mPreferenceClockStyle.getEntry());
                    }
                });
                Log.i(TAG, "Clock font type changed, type = " + clockFontStyle);
            }
        } else if (mPreferenceClockSize == preference) {
            // The size preference delivers its value as a String, which is parsed here.
            final float clockFontSize = Float.parseFloat((String) value);
            LockSettings.setClockSize(mContext, clockFontSize);
            mHandler.post(new Runnable() {
                public void run() {
                    mPreferenceClockSize.setSummary(String.valueOf(clockFontSize));
                }
            });
        } else if (mPreferenceClockColor == preference) {
            // The colour picker delivers its value as an Integer.
            int clockColor = (Integer) value;
            LockSettings.setClockColor(mContext, clockColor);
        } else if (mPreferenceDateStyle == preference) {
            final int dateFontStyle = Integer.parseInt((String) value);
            if (dateFontStyle == LOCKSCREEN_DATE_FONT_STYLE_CUSTOM) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                try {
                    startActivityForResult(intent, REQUEST_CODE_GET_FONT_FILE_DATE);
                    Toast.makeText(mContext, getText(ResourceIds.StringResources.select_font_file), 2000).show();
                } catch (Exception e) {
                    // no file picker available
                }
                // the value is only stored once a font file has been picked
                return false;
            } else {
                LockSettings.setDateFont(mContext, dateFontStyle);
                mHandler.post(new Runnable() {
                    public void run() {
                        mPreferenceDateStyle.setSummary(mPreferenceDateStyle.getEntry());
                    }
                });
                Log.i(TAG, "Date font type changed, type = " + dateFontStyle);
            }
        } else if (mPreferenceDateSize == preference) {
            final float dateFontSize = Float.parseFloat((String) value);
            LockSettings.setDateSize(mContext, dateFontSize);
            mHandler.post(new Runnable() {
                public void run() {
                    mPreferenceDateSize.setSummary(String.valueOf(dateFontSize));
                }
            });
        } else if (mPreferenceDateColor == preference) {
            int dateColor = (Integer) value;
            LockSettings.setDateColor(mContext, dateColor);
        }
        // Returning true lets each preference keep the new value; only the custom-font branches
        // return false.
        return true;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        boolean result = false;
        // The shortcut entry opens SonyShortcutActivity and consumes the click; other clicks go to
        // the default handling.
        if (mPreferenceShortcut == preference) {
            Intent intent = new Intent(mContext, SonyShortcutActivity.class);
            startActivity(intent);
            result = true;
        } else {
            result = super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so values changed elsewhere appear when the screen returns.
        updatePreferences();
    }

}
