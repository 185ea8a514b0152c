/*
 * Static accessors for the lock-screen shortcut options: the left and right shortcut type and app
 * component, an on/off switch for the shortcuts, a flag for a first-use notice, and a
 * music-control mode. The settings screen reads these values to fill its summaries and writes them
 * as the user changes options. Every setter calls commit(), which writes synchronously, so a read
 * made right after a setter returns sees the new value.
 */
package com.lansavia.xperia.common.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvavex.support.FontSettings;

/**
 * All values live in the "config_sony" preferences file, opened private and multi-process.
 * Each call reopens it, so changes on disk are picked up.
 */
public class LockSettings extends FontSettings
{
  private static SharedPreferences getPreferences(Context context)
  {

    return context.getSharedPreferences("config_sony", Context.MODE_PRIVATE
        | Context.MODE_MULTI_PROCESS);
  }

  /**
   * Returns an empty string until a component is saved. The settings screen stores it as
   * "package/class".
   */
  public static String getLeftShortcutComponent(Context context)
  {
    return getPreferences(context).getString("left_shortcut_app_component", "");
  }

  public static String getRightShortcutComponent(Context context)
  {
    return getPreferences(context).getString("right_shortcut_app_component", "");
  }

  /**
   * The two sides default to different types: left falls back to 0 and right to 1. Type 2 means an
   * app shortcut, whose target is read from the matching component string.
   */
  public static int getLeftShortcutType(Context context)
  {
    return getPreferences(context).getInt("left_shortcut_type", 0);
  }

  public static int getRightShortcutType(Context context)
  {
    return getPreferences(context).getInt("right_shortcut_type", 1);
  }

  public static boolean isFirstEnterShown(Context context)
  {
    // Defaults to true, so the first-use notice keeps appearing until it is set to false.
    return getPreferences(context).getBoolean("first_enter_shortcut", true);
  }

  public static void setFirstEnterShown(Context context, boolean shown)
  {
    getPreferences(context).edit().putBoolean("first_enter_shortcut", shown).commit();
  }

  /**
   * Shortcuts stay off until the user turns them on.
   */
  public static boolean isShortcutEnabled(Context context)
  {
    return getPreferences(context).getBoolean("enable_shortcut", false);
  }

  public static void setShortcutEnabled(Context context, boolean enabled)
  {
    SharedPreferences.Editor editor = getPreferences(context).edit();
    editor.putBoolean("enable_shortcut", enabled);
    editor.commit();
  }

  public static void setLeftShortcutComponent(Context context, String component)
  {
    getPreferences(context).edit().putString("left_shortcut_app_component", component).commit();
  }

  public static void setRightShortcutComponent(Context context, String component)
  {
    getPreferences(context).edit().putString("right_shortcut_app_component", component).commit();
  }

  public static void setLeftShortcutType(Context context, int type)
  {
    getPreferences(context).edit().putInt("left_shortcut_type", type).commit();
  }

  public static void setRightShortcutType(Context context, int type)
  {
    getPreferences(context).edit().putInt("right_shortcut_type", type).commit();
  }

  /**
   * With nothing stored, the default of 1 counts as enabled.
   */
  public static boolean isMusicWidgetEnabled(Context context)
  {
    // Mode 0 turns the music controls off; any other stored mode keeps them on.
    return getPreferences(context).getInt("music_control_mode", 1) != 0;
  }

  /**
   * The mode is stored without a range check; isMusicWidgetEnabled only tells 0 apart from every
   * other value.
   */
  public static void setMusicControlMode(Context context, int mode) 
  {
    SharedPreferences.Editor editor = getPreferences(context).edit();
    editor.putInt("music_control_mode", mode);
    editor.commit();
  }
}
