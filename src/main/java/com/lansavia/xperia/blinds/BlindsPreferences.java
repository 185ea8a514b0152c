/*
 * Static getters and setters over one shared preferences file, config_z1, opened with
 * MODE_MULTI_PROCESS, which holds the blinds and sound-effect options. Each call reopens the file
 * and reads with a fallback default, and each setter writes synchronously with commit.
 * ContextBlindsSettings and BlindsRelativeLayout query it on demand rather than caching values, so
 * a committed value is seen by their next read. The two blind counts fall back to resource
 * integers, which are cached in static fields after the first successful read.
 */
package com.lansavia.xperia.blinds;

import android.content.Context;
import android.content.SharedPreferences;

import com.lansavia.xperia.blinds.sound.Instruments;
import com.lansavia.xperia.common.settings.LockSettings;

public class BlindsPreferences extends LockSettings {
    /**
     * Fallback for getNoteRangeBounds, parsed once at class load from the same string getNoteRange
     * uses as its default, giving {60, 67}.
     */
    private static final int[] DEFAULT_NOTE_RANGE = getDefaultNoteRange();
    /**
     * Resource defaults cached per process; any non-positive value means not yet read, so the
     * first getNumberOfBlinds or getNumberOfAffectedBlinds call fills them, and a resource value
     * of 0 or less would be reread on every call.
     */
    private static int cachedBlindsCount = -1;
    private static int cachedAffectedBlindsCount = -1;

    private static int[] getDefaultNoteRange() {
        String[] noteRangeValues = "60:67".split(":");
        return new int[] { Integer.parseInt(noteRangeValues[0]), Integer.parseInt(noteRangeValues[1]) };
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("config_z1", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
    }

    public static int getInstrument(Context context) {
        return getPreferences(context).getInt("instrument", 4);
    }

    public static void setInstrument(Context context, int instrumentMidi) {
        getPreferences(context).edit().putInt("instrument", instrumentMidi).commit();
    }

    public static String getInstrumentName(Context context) {
        int instrumentMidi = getInstrument(context);
        return Instruments.getNameForValue(context, instrumentMidi);
    }

    public static boolean isSoundEffectEnabled(Context context) {
        return getPreferences(context).getBoolean("sound_effect", false);
    }

    public static void setSoundEffectEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean("sound_effect", enabled).commit();
    }

    public static boolean isInstrumentEffectEnabled(Context context) {
        return getPreferences(context).getBoolean("instrument_effect", false);
    }

    public static void setInstrumentEffectEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean("instrument_effect", enabled).commit();
    }
    
    public static int getEffectMode(Context context) {
        // Collapses the two flags into one mode: 0 whenever sound is off, whatever the instrument
        // flag says, 1 for the plain sound effect, 2 for the instrument. BlindsRelativeLayout
        // picks which player to create from this value.
        return !isSoundEffectEnabled(context) ? 0 : !isInstrumentEffectEnabled(context) ? 1 : 2;
    }

    public static String getNoteRange(Context context) {
        return getPreferences(context).getString("note_range", "60:67");
    }

    public static void setNoteRange(Context context, String noteRange) {
        getPreferences(context).edit().putString("note_range", noteRange).commit();
    }

    public static int[] getNoteRangeBounds(Context context) {
        String noteRange = getNoteRange(context);
        int[] noteRangeBounds;
        String[] noteRangeValues;
        // Only a part count other than two falls back: "60" or "60:62:67" both give the default
        // {60, 67}. Non-numeric parts such as "a:b" reach parseInt, which throws
        // NumberFormatException.
        if ((noteRangeValues = noteRange.split(":")) == null || noteRangeValues.length != 2) {
            // The shared static array itself is returned, so callers must not modify it or the
            // default changes for everyone.
            noteRangeBounds = DEFAULT_NOTE_RANGE;
        } else {
            noteRangeBounds = new int[] { Integer.parseInt(noteRangeValues[0]), Integer.parseInt(noteRangeValues[1]) };
        }
        return noteRangeBounds;
    }

    public static int getNumberOfBlinds(Context context) {
        // The resource is read only while the cache is non-positive; after that only the
        // preferences file is consulted.
        if (cachedBlindsCount <= 0) {
            cachedBlindsCount = context.getResources().getInteger(R.integer.default_number_of_blinds);
        }
        // A value saved by setNumberOfBlinds overrides the resource default.
        return getPreferences(context).getInt("number_of_blinds", cachedBlindsCount);
    }

    public static void setNumberOfBlinds(Context context, int nBlinds) {
        getPreferences(context).edit().putInt("number_of_blinds", nBlinds).commit();
    }

    public static int getNumberOfAffectedBlinds(Context context) {
        if (cachedAffectedBlindsCount <= 0) {
            cachedAffectedBlindsCount = context.getResources().getInteger(R.integer.default_number_of_affected_blinds);
        }
        return getPreferences(context).getInt("number_of_affected_blinds", cachedAffectedBlindsCount);
    }

    public static void setNumberOfAffectedBlinds(Context context, int nAffected) {
        getPreferences(context).edit().putInt("number_of_affected_blinds", nAffected).commit();
    }

    public static boolean isDrawAreaOfEffect(Context context) {
        return getPreferences(context).getBoolean("draw_area_of_effect", false);
    }

    public static void setDrawAreaOfEffect(Context context, boolean draw) {
        getPreferences(context).edit().putBoolean("draw_area_of_effect", draw).commit();
    }

    public static boolean isShadowEnabled(Context context) {
        return getPreferences(context).getBoolean("enable_shadow", true);
    }

    public static void setShadowEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean("enable_shadow", enabled).commit();
    }

    public static int getShadowColor(Context context) {
        return getPreferences(context).getInt("shadow_color", 0xBB000000);
    }

    public static void setShadowColor(Context context, int shadowColor) {
        getPreferences(context).edit().putInt("shadow_color", shadowColor).commit();
    }

    public static int getBackgroundColor(Context context) {
        return getPreferences(context).getInt("background_color", 0x9F000000);
    }

    public static void setBackgroundColor(Context context, int backgroundColor) {
        getPreferences(context).edit().putInt("background_color", backgroundColor).commit();
    }
}
