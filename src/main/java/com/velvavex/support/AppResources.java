/*
 * Holds fixed integer resource ids grouped by resource kind, which other classes pass to Resources
 * lookups, setContentView and fragment transactions instead of generated R fields. The values must
 * match the ids the packaged resources actually carry; a mismatch returns the wrong resource or
 * fails the lookup at run time.
 */
package com.velvavex.support;

public final class AppResources {

    /**
     * Color ids; font_color_default is the fallback color for clock, date and battery text in
     * FontSettings.
     */
    public static final class Color {
        public static final int download_bg_normal = 0x7f0d0003;
        public static final int download_bg_pressed = 0x7f0d0004;
        public static final int font_color_default = 0x7f0d0005;
    }

    /**
     * Dimension ids read with getDimensionPixelSize, giving whole pixels for switch padding and
     * the base battery font size.
     */
    public static final class Dimen {
        public static final int action_bar_switch_padding = 0x7f070003;
        public static final int default_battery_font_size = 0x7f070004;
    }

    /**
     * View ids; fragment_container is the slot FragmentHostActivity replaces with its hosted
     * fragment.
     */
    public static final class Id {
        public static final int AdLinearLayout = 0x7f0e0032;
        public static final int color_picker_view = 0x7f0e0027;
        public static final int content_view = 0x7f0e0039;
        public static final int font_size = 0x7f0e0030;
        public static final int foreground_layer = 0x7f0e003d;
        public static final int fragment_container = 0x7f0e0031;
        public static final int hex_val = 0x7f0e0029;
        public static final int host_view = 0x7f0e003c;
        public static final int icon = 0x7f0e002e;
        public static final int message = 0x7f0e002c;
        public static final int new_color_panel = 0x7f0e002b;
        public static final int ok = 0x7f0e002d;
        public static final int old_color_panel = 0x7f0e002a;
        public static final int root_view = 0x7f0e0038;
        public static final int seekbar = 0x7f0e002f;
        public static final int text_hex_wrapper = 0x7f0e0028;
        public static final int unlock_layer = 0x7f0e003b;
        public static final int value = 0x7f0e003e;
        public static final int wallpaper = 0x7f0e003a;
    }

    /**
     * Layout ids; fragment_activity is set as content before that fragment transaction, so it must
     * contain fragment_container.
     */
    public static final class Layout {
        public static final int dialog_color_picker = 0x7f030001;
        public static final int font_size_dialog = 0x7f030003;
        public static final int fragment_activity = 0x7f030004;
        public static final int download_dialog = 0x7f030002;
        public static final int preview = 0x7f030008;
        public static final int seekbar_dialog = 0x7f030009;
        public static final int value_adjuster_dialog = 0x7f03000c;
    }

    /**
     * String ids; FontSettings parses the two default size factors as floats, so those strings
     * must hold decimal numbers or parseFloat throws.
     */
    public static final class String {
        // battery
        public static final int battery = 0x7f060029;
        public static final int battery_font_color = 0x7f06002a;
        public static final int battery_font_size = 0x7f06002b;
        public static final int enable_battery = 0x7f06002c;
        // clock
        public static final int clock = 0x7f060000;
        public static final int clock_color = 0x7f060001;
        public static final int clock_font = 0x7f060002;
        public static final int clock_size = 0x7f060003;
        // date
        public static final int date = 0x7f060004;
        public static final int date_color = 0x7f060005;
        public static final int date_font = 0x7f060006;
        public static final int date_size = 0x7f060007;
        public static final int default_clock_size_factor = 0x7f060037;
        public static final int default_date_size_factor = 0x7f060038;
        public static final int font_custom = 0x7f060008;
        public static final int font_system = 0x7f060009;
        public static final int install = 0x7f06000f;
        public static final int locker_app_name = 0x7f060031;
        public static final int locker_app_package = 0x7f060039;
        public static final int need_locker_app = 0x7f060010;
        public static final int select_font_file = 0x7f06000c;
        public static final int set_font_failed = 0x7f06000d;
        public static final int set_font_success = 0x7f06000e;
    }

    public static final class FontStyleables {
        /**
         * Attribute ids for the Font styleable, in the order the index constants below refer to.
         */
        public static final int[] Font = {0x7f010003 /* com.velvavex.support.R.attr.displayName */,
                0x7f010004 /* com.velvavex.support.R.attr.assetPath */, 0x7f010005 /* com.velvavex.support.R.attr.preferenceValue */};
        /**
         * Indexes into Font: displayName at 0, assetPath at 1, preferenceValue at 2, which must
         * stay in step with the array order.
         */
        public static final int Font_assetPath = 1;
        public static final int Font_displayName = 0;
        public static final int Font_preferenceValue = 2;
    }

    /**
     * XML resource ids for the clock and date font lists.
     */
    public static final class Xml {
        public static final int third_party_clock_fonts = 0x7f040003;
        public static final int third_party_date_fonts = 0x7f040004;
    }
}
