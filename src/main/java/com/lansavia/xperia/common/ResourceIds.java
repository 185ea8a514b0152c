/*
 * Holds resource identifiers as plain int constants grouped by resource type, so that code in this
 * package can refer to drawables, strings, layouts, dimensions, view ids, integers, booleans and
 * XML files by name. Each value is an identifier to pass to an Android API that resolves it, never
 * the resource's content itself. The nested classes only give the constants a namespace. A name
 * may occur in several classes with different values, so a caller must take it from the class that
 * matches its lookup, as SonyBatteryInfoView does with DrawableResources and SonyLockscreen does
 * with IdResources.
 */
package com.lansavia.xperia.common;

/**
 * Only its static nested classes are used; it has no instance members.
 */
public final class ResourceIds {

	/**
	 * Drawable ids, for APIs that take a drawable resource, such as
	 * setCompoundDrawablesWithIntrinsicBounds in SonyBatteryInfoView. Names such as backplate,
	 * next, pause, play and previous also appear in IdResources with different values, and those
	 * view ids do not refer to these images.
	 */
	public static final class DrawableResources {

		/**
		 * Every constant here is nonzero, which matters because
		 * setCompoundDrawablesWithIntrinsicBounds treats 0 as no drawable.
		 */
		public static final int app_avator = 2130837504;
		public static final int arrow_unlock_hint_down = 2130837506;
		public static final int arrow_unlock_hint_up = 2130837507;
		public static final int arrows_swipe_camera_off = 2130837508;
		public static final int arrows_swipe_camera_overlay = 2130837509;
		public static final int arrows_swipe_music_off = 2130837510;
		public static final int arrows_swipe_music_overlay = 2130837511;
		public static final int backplate = 2130837512;
		public static final int camera_glow_icon = 2130837513;
		public static final int camera_icon = 2130837514;
		public static final int camera_start_progressbar = 2130837515;
		public static final int circle_icon = 2130837516;
		public static final int download_button_bg = 2130837518;
		public static final int download_dialog_bg = 2130837519;
		public static final int grid_focused = 2130837520;
		public static final int grid_pressed = 2130837521;
		public static final int grid_selected = 2130837522;
		public static final int music_glow_icon = 2130837523;
		public static final int music_icon = 2130837524;
		public static final int next = 2130837525;
		public static final int pause = 2130837526;
		public static final int play = 2130837527;
		public static final int previous = 2130837528;
		/**
		 * SonyBatteryInfoView picks this icon when the status is charging or full, and the next
		 * one otherwise; it shows either icon only while charging or when the level is below 20.
		 */
		public static final int semc_lockscreen_alarm = 2130837529;
		public static final int semc_lockscreen_charging = 2130837530;
		public static final int semc_lockscreen_low_battery = 2130837531;
		public static final int semc_music_next_normal = 2130837532;
		public static final int semc_music_next_pressed = 2130837533;
		public static final int semc_music_pause_normal = 2130837534;
		public static final int semc_music_pause_pressed = 2130837535;
		public static final int semc_music_play_normal = 2130837536;
		public static final int semc_music_play_pressed = 2130837537;
		public static final int semc_music_previous_normal = 2130837538;
		public static final int semc_music_previous_pressed = 2130837539;
		public static final int semc_wallpaper_picker = 2130837540;
		public static final int semc_wallpaper_picker_gallery = 2130837541;
		public static final int video_glow_icon = 2130837544;
		public static final int video_icon = 2130837545;
		public static final int wallpaper_air = 2130837546;
		public static final int wallpaper_blacksemc = 2130837547;
		public static final int wallpaper_blueaccentsemc = 2130837548;
		public static final int wallpaper_bluesemc = 2130837549;
		public static final int wallpaper_earth = 2130837550;
		public static final int wallpaper_gallery_background = 2130837551;
		public static final int wallpaper_gallery_item = 2130837552;
		public static final int wallpaper_greensemc = 2130837553;
		public static final int wallpaper_heat = 2130837554;
		public static final int wallpaper_orangesemc = 2130837555;
		public static final int wallpaper_pinksemc = 2130837556;
		public static final int wallpaper_purplesemc = 2130837557;
		public static final int wallpaper_silk = 2130837558;
		public static final int wallpaper_sunny = 2130837559;
		public static final int wallpaper_vintage = 2130837560;
	}

	/**
	 * String ids, resolved with getString on a Context or Resources. They are not in numeric
	 * order, which does not matter because each one is read by name.
	 */
	public static final class StringResources {

		public static final int battery = 2131099689;
		public static final int battery_font_color = 2131099690;
		public static final int battery_font_size = 2131099691;
		public static final int enable_battery = 2131099692;
		public static final int enable_shortcut = 2131099693;
		public static final int select_shortcut = 2131099694;
		public static final int shortcut_summary = 2131099695;
		public static final int category_music_control = 2131099669;
		public static final int music_control_mode = 2131099679;
		public static final int right_shortcut = 2131099683;
		public static final int left_shortcut = 2131099677;
		public static final int clock = 2131099648;
		public static final int clock_font = 2131099650;
		public static final int clock_size = 2131099651;
		public static final int clock_color = 2131099649;
		/**
		 * This date is a string id, while IdResources.date is a view id with a different value.
		 */
		public static final int date = 2131099652;
		public static final int date_font = 2131099654;
		public static final int date_size = 2131099655;
		public static final int date_color = 2131099653;
		/**
		 * These two factors are string ids, so reading them yields text that must be parsed before
		 * it can be used as a number.
		 */
		public static final int default_clock_size_factor  = 2131099703;
		public static final int default_date_size_factor  = 2131099704;
		public static final int locker_app_name = 2131099697;
		public static final int shortcut_type_app = 2131099686;
		public static final int font_system = 2131099657;
		public static final int font_custom = 2131099656;
		public static final int builtin_lockscreen_wallpaper = 2131099702;
		/**
		 * locker_app_package is also a string id; the package name it holds must be read with
		 * getString.
		 */
		public static final int locker_app_package = 2131099705;
		public static final int need_locker_app = 2131099664;
		public static final int music_control_may_not_work = 2131099678;
		public static final int install = 2131099663;
		public static final int lockscreen_no_music_available = 2131099658;
		public static final int lockscreen_unlock_hint = 2131099659;
		public static final int select_font_file = 2131099660;
		public static final int set_font_failed = 2131099661;
		public static final int set_font_success = 2131099662;
		public static final int abbrev_wday_abbrev_month_day_no_year = 2131099699;
		public static final int abbrev_wday_day_abbrev_month_no_year = 2131099700;
		public static final int abbrev_wday_month_day_no_year = 2131099701;
	}

	/**
	 * Layout ids for LayoutInflater.inflate or setContentView. music_controls also exists in
	 * IdResources with a different value: this one inflates the layout, and that one finds the
	 * view.
	 */
	public static final class LayoutResources {

		public static final int app_select_item = 2130903040;
		public static final int dialog_color_picker = 2130903041;
		public static final int download_dialog = 2130903042;
		public static final int font_size_dialog = 2130903043;
		public static final int fragment_activity = 2130903044;
		public static final int layout_app_select = 2130903045;
		public static final int main = 2130903046;
		public static final int music_controls = 2130903047;
		public static final int preview = 2130903048;
		public static final int seekbar_dialog = 2130903049;
		public static final int top_slider = 2130903050;
		public static final int unlock_hint = 2130903051;
		public static final int value_adjuster_dialog = 2130903052;
		public static final int w_clock = 2130903053;
	}

	/**
	 * Dimension ids, read with Resources methods such as getDimensionPixelSize, which convert the
	 * declared unit to pixels for the display. Unlike LockscreenDimensions, this needs no density
	 * arithmetic in code.
	 */
	public static final class DimenResources {
		
		/**
		 * These constants are ids of dimension values. Using one directly as a margin or width
		 * would give a pixel count equal to the id instead of the declared size.
		 */
		public static final int lockscreen_widget_slider_margin_top = 2131165184;
		public static final int set_button_width = 2131165185;
		public static final int lockscreen_hint_bottom_margin = 2131165186;
		public static final int action_bar_switch_padding = 2131165187;
		public static final int default_battery_font_size = 2131165188;
		public static final int lockscreen_music_widget_margin_top = 2131165189;
	}

	/**
	 * View ids for findViewById on an inflated hierarchy. findViewById returns null when no view
	 * there carries the id, so each id must match a view in the layout that was actually inflated.
	 */
	public static final class IdResources {

		public static final int AdLinearLayout = 2131623986;
		public static final int alarm_and_charge = 2131623936;
		public static final int am_pm = 2131623937;
		public static final int background_image = 2131623938;
		public static final int backplate = 2131623939;
		public static final int camera_start_progress = 2131623940;
		public static final int carrier = 2131623941;
		public static final int clock_and_date = 2131623942;
		public static final int date = 2131623943;
		public static final int hint = 2131623945;
		public static final int horizontal_widget_slider = 2131623947;
		public static final int horizontal_widget_slider_layout = 2131623948;
		public static final int left_icon = 2131623949;
		public static final int music_controls = 2131623950;
		public static final int next = 2131623951;
		/**
		 * SonyLockscreen looks this up inside the LockScreen view it adds and passes the result to
		 * TouchRootView.setNonTouchView.
		 */
		public static final int non_touch_view = 2131623952;
		public static final int owner = 2131623953;
		public static final int pause = 2131623954;
		public static final int play = 2131623955;
		public static final int play_pause = 2131623956;
		public static final int previous = 2131623957;
		public static final int right_icon = 2131623958;
		public static final int screenLockMsg = 2131623959;
		public static final int timeDisplay = 2131623964;
		public static final int top_slider = 2131623966;
		public static final int top_slider_placeholder_widget = 2131623967;
		public static final int track_artist = 2131623968;
		public static final int track_title = 2131623970;
		public static final int wallpaper_chooser_fragment = 2131623971;
		public static final int wallpaper_image = 2131623972;
		public static final int file_icon = 2131623973;
		public static final int file_name = 2131623974;
		public static final int hex_val = 2131623977;
		public static final int text_hex_wrapper = 2131623976;
		public static final int color_picker_view = 2131623975;
		public static final int old_color_panel = 2131623978;
		public static final int new_color_panel = 2131623979;
		public static final int message = 2131623980;
		public static final int ok = 2131623981;
		public static final int icon = 2131623982;
		public static final int seekbar = 2131623983;
		public static final int font_size = 2131623984;
		public static final int fragment_container = 2131623985;
		public static final int gallery = 2131623944;
		public static final int hintText = 2131623946;
		public static final int set = 2131623960;
		public static final int somc_blinds_lockscreen_root = 2131623961;
		public static final int status1 = 2131623962;
		public static final int status2 = 2131623963;
		public static final int timeRelativeLayout24h = 2131623965;
		public static final int track_info = 2131623969;
		public static final int value = 2131623998;
		public static final int unlock_layer = 2131623995;
		public static final int wallpaper = 2131623994;
		public static final int content_view = 2131623993;
		public static final int root_view = 2131623992;
		public static final int missedEventView = 2131623991;
		public static final int scrollView = 2131623990;
		public static final int sliders = 2131623989;
		public static final int list_view = 2131623988;
		public static final int progress_bar = 2131623987;
		public static final int foreground_layer = 2131623997;
		public static final int host_view = 2131623996;
	}

	/**
	 * Integer resource ids, read with Resources.getInteger. Each constant names a stored value
	 * rather than being that value, so default_number_of_blinds is not itself a count.
	 */
	public static final class IntegerResources {
		
		public static final int default_number_of_affected_blinds = 2131361792;
		public static final int default_number_of_blinds = 2131361793;
		public static final int max_number_of_affected_blinds = 2131361794;
		public static final int max_number_of_blinds = 2131361795;
		public static final int min_number_of_affected_blinds = 2131361796;
		public static final int min_number_of_blinds = 2131361797;
		public static final int unlocks_before_hint_removal = 2131361805;
		public static final int clock_text_shadow_dx = 2131361798;
		public static final int clock_text_shadow_dy = 2131361799;
		public static final int clock_text_shadow_radius = 2131361800;
		
		/**
		 * distance_to_unlock and velocity_to_unlock are also ids; their values come only from
		 * getInteger.
		 */
		public static final int distance_to_unlock = 2131361801;
		public static final int text_shadow_dx = 2131361802;
		public static final int text_shadow_dy = 2131361803;
		public static final int text_shadow_radius = 2131361804;
		public static final int velocity_to_unlock = 2131361806;
	}

	/**
	 * Boolean resource ids, read with Resources.getBoolean. Each constant is an id, so comparing
	 * it to 0 or 1 says nothing about the setting.
	 */
	public static final class BoolResources {
		
		/**
		 * Each value is read at run time, so a resource qualifier can supply a different value for
		 * each configuration.
		 */
		public static final int config_landscapeSupport = 2131296256;
		public static final int config_bypass_keyguard_if_slider_open = 2131296257;
		
	}

	/**
	 * XML resource IDs.
	 */
	public static final class XmlResources {

		/**
		 * XML resource ids, opened with Resources.getXml, which returns a parser over the compiled
		 * file that the caller walks and then closes.
		 */
		public static final int third_party_clock_fonts = 2130968579;
		public static final int third_party_date_fonts = 2130968580;
		public static final int wallpapers = 2130968581;
		public static final int xperia_settings = 2130968582;
		public static final int xperia_shortcut = 2130968583;
	}
}
