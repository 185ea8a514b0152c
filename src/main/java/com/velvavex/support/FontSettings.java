/*
 * Reads and writes clock, date and battery text settings in the theme_settings preferences, opened
 * with MODE_MULTI_PROCESS so values written by one process are reread by another. Size getters
 * multiply a base size from a FontSizeProvider index by the stored clock or date scale factor.
 * Font path getters turn a stored font id into either a user-chosen file path or an asset path
 * from FontListLoader. Every setter writes synchronously with commit.
 */
package com.velvavex.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velvavex.support.font.FontListLoader;
import com.velvavex.support.font.FontSizeProvider;

// Preferences are opened private, with MODE_MULTI_PROCESS
public class FontSettings {
    protected static final String TAG = FontSettings.class.getSimpleName();

    /**
     * Ids 1 and 100 cannot be picked from a list; 100 is the custom-file id tested by
     * isCustomFont.
     */
    public static boolean isFontTypeSelectable(int fontType) {
        return fontType != 100 && fontType != 1;
    }
    
    /**
     * Base size at index 0 times the clock factor; for example a base of 80 with clock_size 1.5
     * gives 120.
     */
    public static float getTimeTextSize(Context context, FontSizeProvider fontSizeProvider) {
        return fontSizeProvider.getFontSize(context, 0)
                * FontSettings.getClockSize(context);
    }
    
    /**
     * Index 6 scaled by the clock factor; getDateOffset reads the same index but scales by the
     * date factor, so the two differ whenever the factors do.
     */
    public static float getAmPmTextSize(Context context, FontSizeProvider fontSizeProvider) {
        return fontSizeProvider.getFontSize(context, 6)
                * FontSettings.getClockSize(context);
    }
    
    public static float getDateOffset(Context context, FontSizeProvider fontSizeProvider) {
        return fontSizeProvider.getFontSize(context, 6)
                * FontSettings.getDateSize(context);
    }

    /**
     * Indexes 1 to 5 give the remaining date metrics, each multiplied by the same date_size
     * factor.
     */
    public static float getDateTextSize(Context context, FontSizeProvider fontSizeProvider) {
        return fontSizeProvider.getFontSize(context, 4)
                * FontSettings.getDateSize(context);
    }

    public static float getDateHeight(Context context, FontSizeProvider fontSizeProvider) {
        return fontSizeProvider.getFontSize(context, 5)
                * FontSettings.getDateSize(context);
    }

    public static float getDateWidth(Context context, FontSizeProvider fontSizeProvider) {
        return fontSizeProvider.getFontSize(context, 3)
                * FontSettings.getDateSize(context);
    }

    public static float getDateSpacing(Context context, FontSizeProvider fontSizeProvider) {
        return fontSizeProvider.getFontSize(context, 2)
                * FontSettings.getDateSize(context);
    }

    public static float getDateBaseSize(Context context, FontSizeProvider fontSizeProvider) {
        return fontSizeProvider.getFontSize(context, 1)
                * FontSettings.getDateSize(context);
    }

    // clock
    public static float getClockSize(Context context) {
        // The default string is parsed on every call, even when clock_size is stored, so a
        // non-numeric default_clock_size_factor throws NumberFormatException here.
        return context.getSharedPreferences("theme_settings", Context.MODE_MULTI_PROCESS).getFloat(
                "clock_size", Float.parseFloat(context.getResources().getString(AppResources.String.default_clock_size_factor)));
    }

    public static void setClockSize(Context context, float value) {
        // commit blocks until the value is written, unlike apply; its boolean result is ignored.
        context.getSharedPreferences("theme_settings", Context.MODE_MULTI_PROCESS).edit()
                .putFloat("clock_size", value)
                .commit();
    }

    public static int getClockColor(Context context) {
        final int color = context.getSharedPreferences("theme_settings", Context.MODE_MULTI_PROCESS).getInt(
                "clock_color", getDefaultFontColor(context));
        // Logs every read together with the context, unlike the date and battery color getters.
        Log.i(TAG, "getClockColor, context = " + context + ", color = " + color);
        return color;
    }

    public static void setClockColor(Context context, int color) {
        Log.i(TAG, "setClockColor, context = " + context + ", color = " + color);
        final SharedPreferences sp = context.getSharedPreferences("theme_settings", Context.MODE_MULTI_PROCESS);
        final SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putInt("clock_color", color);
        spEditor.commit();
    }
    
    /**
     * Id 100 returns the stored clock_font_file_path, or null if none was saved; any other id is
     * looked up in the clock font list, with null when no entry matches. For example, with nothing
     * stored the id is 9 and that entry's assetPath is returned.
     */
    public static String getClockFontPath(Context context) {
    	int id = getClockFont(context);
    	if (isCustomFont(id)) {
    		return getClockFontFilePath(context);
    	} else {
    		FontListLoader.FontInfo info = FontListLoader.findClockFont(context, id);
    		return info != null ? info.assetPath : null;
    	}
    }

    public static int getClockFont(Context context) {
        return context.getSharedPreferences("theme_settings", Context.MODE_MULTI_PROCESS).getInt(
                "clock_font", 9);
    }

    public static void setClockFont(Context context, int fontId) {
        final SharedPreferences sp = context.getSharedPreferences("theme_settings", Context.MODE_MULTI_PROCESS);
        final SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putInt("clock_font", fontId);
        spEditor.commit();
    }

    /**
     * Stored apart from the font id, and used only while clock_font is 100.
     */
    public static void setClockFontFilePath(Context context, String path) {
        final SharedPreferences sp = context.getSharedPreferences("theme_settings", Context.MODE_MULTI_PROCESS);
        final SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putString("clock_font_file_path", path);
        spEditor.commit();
    }

    private static String getClockFontFilePath(Context context) {
        return context.getSharedPreferences("theme_settings", Context.MODE_MULTI_PROCESS).getString(
                "clock_font_file_path", null);
    }

    // date
    public static float getDateSize(Context context) {
        // Same eager default parsing as getClockSize, using default_date_size_factor.
        return context.getSharedPreferences("theme_settings", Context.MODE_MULTI_PROCESS).getFloat(
                "date_size", Float.parseFloat(context.getResources().getString(AppResources.String.default_date_size_factor)));
    }

    public static void setDateSize(Context context, float value) {
        context.getSharedPreferences("theme_settings", Context.MODE_MULTI_PROCESS).edit()
                .putFloat("date_size", value)
                .commit();
    }

    public static int getDateColor(Context context) {
        return context.getSharedPreferences("theme_settings", Context.MODE_MULTI_PROCESS).getInt(
                "date_color", getDefaultFontColor(context));
    }

    public static void setDateColor(Context context, int color) {
        final SharedPreferences sp = context.getSharedPreferences("theme_settings", Context.MODE_MULTI_PROCESS);
        final SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putInt("date_color", color);
        spEditor.commit();
    }

    /**
     * Same resolution as getClockFontPath, with the date keys and date font list; the default id
     * here is 5.
     */
    public static String getDateFontPath(Context context) {
    	int id = getDateFont(context);
    	if (isCustomFont(id)) {
    		return getDateFontFilePath(context);
    	} else {
    		FontListLoader.FontInfo info = FontListLoader.findDateFont(context, id);
    		return info != null ? info.assetPath : null;
    	}
    }

    public static int getDateFont(Context context) {
        return context.getSharedPreferences("theme_settings", Context.MODE_MULTI_PROCESS).getInt(
                "date_font", 5);
    }

    public static void setDateFont(Context context, int fontId) {
        final SharedPreferences sp = context.getSharedPreferences("theme_settings", Context.MODE_MULTI_PROCESS);
        final SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putInt("date_font", fontId);
        spEditor.commit();
    }

    public static void setDateFontFilePath(Context context, String path) {
        final SharedPreferences sp = context.getSharedPreferences("theme_settings", Context.MODE_MULTI_PROCESS);
        final SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putString("date_font_file_path", path);
        spEditor.commit();
    }

    private static String getDateFontFilePath(Context context) {
        return context.getSharedPreferences("theme_settings", Context.MODE_MULTI_PROCESS).getString(
                "date_font_file_path", null);
    }

    // battery
    public static float getBatteryFontScale(Context context) {
        // Plain multiplier defaulting to 1.0, kept apart from the clock and date factors.
        return context.getSharedPreferences("theme_settings", Context.MODE_MULTI_PROCESS).getFloat(
                "battery_font_size", 1.0f);
    }

    public static float getBatteryFontSize(Context context) {
        // Example: a default dimension of 30 px with scale 1.5 gives 45.0; the result is a float
        // although the base is whole pixels.
        return context.getResources().getDimensionPixelSize(AppResources.Dimen.default_battery_font_size) * getBatteryFontScale(context);
    }

    public static int getBatteryFontColor(Context context) {
        return context.getSharedPreferences("theme_settings", Context.MODE_MULTI_PROCESS).getInt(
                "battery_font_color", getDefaultFontColor(context));
    }

    // common
    public static int getDefaultFontColor(Context context) {
        // Fallback for clock, date and battery colors whenever no color has been stored.
        return context.getResources().getColor(AppResources.Color.font_color_default);
    }

    /**
     * 100 is the only id that selects a stored file path over a listed font.
     */
    public static boolean isCustomFont(int id) {
        return id == 100;
    }
}
