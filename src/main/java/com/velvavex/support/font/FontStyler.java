/*
 * Styles a TextView, found by id under a root view, with a typeface, a pixel text size, a color
 * and a contrasting shadow. Each of these is chosen from FontSettings by a numeric font type: 1
 * for battery, 2 and 3 for the clock, and 4 to 8 and 100 for the date. Asset typefaces are cached
 * by asset path. Typefaces from files are cached under one time key and one date key, and the file
 * is read again only when the configured path changes. Shadow settings are static, so setShadow
 * affects every later applyFont call.
 */
package com.velvavex.support.font;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.velvavex.support.FontSettings;

import java.util.HashMap;

public class FontStyler {
	
	private static final String tag = FontStyler.class.getSimpleName();
	/**
	 * Keys are asset paths plus "custom_time" and "custom_date" for file fonts. Entries are
	 * overwritten but never removed.
	 */
	private static HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();
	private static Typeface defaultTypeface;
	/**
	 * The path last loaded successfully for each file slot. A differing configured path forces a
	 * reload.
	 */
	private static String lastTimePath;
	private static String lastDatePath;

	private static float shadowRadius = 3;
	private static float shadowDx = 0;
	private static float shadowDy = 1.66f;

	/**
	 * Unknown types return -1, so applyFont leaves the view's current size and logs instead.
	 */
	private static final float getFontSize(Context context, int fontType, FontSizeProvider fontSizeProvider) {
		float size = -1;
		switch (fontType) {
			case 2:
				size = FontSettings.getTimeTextSize(context, fontSizeProvider);
				break;
			case 3:
				size = FontSettings.getAmPmTextSize(context, fontSizeProvider);
				break;
			case 4:
				size = FontSettings.getDateOffset(context, fontSizeProvider);
				break;
			case 5:
				size = FontSettings.getDateTextSize(context, fontSizeProvider);
				break;
			case 6:
				size = FontSettings.getDateHeight(context, fontSizeProvider);
				break;
			case 7:
				size = FontSettings.getDateWidth(context, fontSizeProvider);
				break;
			case 8:
				size = FontSettings.getDateSpacing(context, fontSizeProvider);
				break;
			case 100:
				size = FontSettings.getDateBaseSize(context, fontSizeProvider);
				break;
			case 1:
				size = FontSettings.getBatteryFontSize(context);
		}
		
		return size;
	}

	private static final Typeface getDefaultTypeface() {
		if (defaultTypeface == null) {
			defaultTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);	
		}
		return defaultTypeface;
	}

	/**
	 * Only fontType 2 uses the time slot; every other value uses the date slot. A failed load
	 * leaves the last path unchanged, so the next call tries the file again. A null or empty path
	 * returns null.
	 */
	private static final Typeface loadTypefaceFromFile(int fontType, String filePath) {
		Typeface tf = null;
		
		if (filePath != null && filePath.length() != 0) {
			final boolean time = (fontType == 2);
			final String key = time ? "custom_time" : "custom_date";
			final String lastPath = time ? lastTimePath : lastDatePath;
			// only reload the file when the configured path changed
			final boolean forceCreate = !filePath.equals(lastPath);
			
			if (forceCreate) {
				try {
					tf = Typeface.createFromFile(filePath);
					typefaceCache.put(key, tf);
					
					if (time) {
						lastTimePath = filePath;
					} else {
						lastDatePath = filePath;
					}
				} catch (Exception e) {
					Log.e(tag, "Create typeface form file path " + filePath + " failed!");
				}
			} else {
				tf = typefaceCache.get(key);
			}
		}
		return tf;
	}

	/**
	 * A failed load is not cached, so each call with that path tries again. A null or empty path
	 * returns null.
	 */
	private static final Typeface loadTypefaceFromAsset(AssetManager am, String path) {
		Typeface tf = null;
		
		if (path != null && path.length() != 0) {
			if (!typefaceCache.containsKey(path)) {
				try {
					tf = Typeface.createFromAsset(am, path);
					typefaceCache.put(path, tf);
				} catch (Exception e) {
					Log.e(tag, "Create typeface form asset path " + path + " failed!");
				}
			} else {
				tf = typefaceCache.get(path);
			}
		}
		return tf;
	}

	/**
	 * The custom-file check is made before the selectable-asset check. Types outside the known
	 * cases return null.
	 */
	private static final Typeface getTypeface(Context context, int fontType) {
		Typeface tf = null;
		boolean useFile = false;
		boolean useAsset = false;
		
		switch (fontType) {
			case 1:
				tf = getDefaultTypeface();
				break;
			case 2:
			case 3:
				int fontStyleValue = FontSettings.getClockFont(context);	
				useFile = FontSettings.isCustomFont(fontStyleValue);
				useAsset = FontSettings.isFontTypeSelectable(fontStyleValue);
				if (useFile) {
					tf = loadTypefaceFromFile(fontType, FontSettings.getClockFontPath(context));
				} else if (useAsset) {
					tf = loadTypefaceFromAsset(context.getAssets(), FontSettings.getClockFontPath(context));
				} else {
					tf = getDefaultTypeface();
				}
				break;
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 100:
				fontStyleValue = FontSettings.getDateFont(context);	
				useFile = FontSettings.isCustomFont(fontStyleValue);
				useAsset = FontSettings.isFontTypeSelectable(fontStyleValue);
				if (useFile) {
					tf = loadTypefaceFromFile(fontType, FontSettings.getDateFontPath(context));
				} else if (useAsset) {
					tf = loadTypefaceFromAsset(context.getAssets(), FontSettings.getDateFontPath(context));
				} else {
					tf = getDefaultTypeface();
				}
				break;
		}
		return tf;
	}
	
	/**
	 * The int arguments are widened to the float fields.
	 */
	public static final void setShadow(int radius, int dx, int dy) {
		shadowRadius = radius;
		shadowDx = dx;
		shadowDy = dy;
	}
	
	/**
	 * Typeface, size and color are applied independently. A null typeface or a non-positive size
	 * is only logged, and the view keeps its current value. A missing view or one that is not a
	 * TextView changes nothing.
	 */
	public static final void applyFont(View root, int viewId, int fontType, FontSizeProvider fontSizeProvider) {
		View v = root.findViewById(viewId);
		if (v != null && v instanceof TextView) {
			TextView tv = (TextView)v;
			Typeface tf = getTypeface(v.getContext(), fontType);
			
			if (tf != null) {
				tv.setTypeface(tf);
			} else {
				Log.e(tag, "Typeface for fontType " + fontType + " is null!");
			}
			
			float size = getFontSize(v.getContext(), fontType, fontSizeProvider);
			if (size > 0) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			} else {
				Log.e(tag, "FontSize for fontType " + fontType + " is invalid!");
			}
		
			int color = getFontColor(v.getContext(), fontType);
			// shadow takes the inverted RGB of the text color, and an alpha from the text's alpha
			int shadowAlpha = color >> 24 >> 2 << 24;
			// Example: color 0xFF102030 gives alpha 0xFF and RGB 0xEFDFCF, so the shadow is
			// 0xFFEFDFCF. Because >> keeps the sign, alpha 0x80 becomes 0xE0, while 0x40 becomes
			// 0x10.
			int shadowColor = shadowAlpha | (~color & 0xffffff);
			tv.setTextColor(color);
			tv.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		} else {
			Log.e(tag, "Can't find target view with id " + viewId + " in " + root);
		}
	}

	/**
	 * Types outside the listed cases keep the default font color.
	 */
	private static final int getFontColor(Context context, int fontType) {
		int color = FontSettings.getDefaultFontColor(context);
		switch (fontType) {
			case 1:
				color = FontSettings.getBatteryFontColor(context);
				break;
			case 2:
			case 3:
				color = FontSettings.getClockColor(context);
				break;
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 100:
				color = FontSettings.getDateColor(context);	
		}
		return color;
	}
}
