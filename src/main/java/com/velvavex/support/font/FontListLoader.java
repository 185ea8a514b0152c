/*
 * Reads font descriptions from XML resources into lists sorted by display name, ignoring case, and
 * keeps the clock and date lists in static caches. The resource must have a root "fonts" element
 * whose child elements carry display name, asset path and preference value attributes.
 * getClockFonts and getDateFonts parse their resource on first use and keep the result only when
 * it is non-empty, so an empty or failed load is parsed again on the next call. findClockFont and
 * findDateFont look up one entry in those lists by its preference value.
 */
package com.velvavex.support.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.velvavex.support.AppResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FontListLoader {

    private static final String tag = FontListLoader.class.getSimpleName();

	/**
	 * Stays null until a load returns at least one entry, so the next call knows it must parse
	 * again.
	 */
	private static List<FontInfo> clockFonts;
	private static List<FontInfo> dateFonts;

	/**
	 * One entry per "font" element; preferenceValue is the stored setting that the find methods
	 * match against.
	 */
	public static class FontInfo {
		public FontInfo(String abbr, String path, int value) {
			this.displayName = abbr;
			this.assetPath = path;
			this.preferenceValue = value;
		}

		public String displayName;
		public String assetPath;
		public int preferenceValue;
	}

    /**
     * Compares display names ignoring case and clamps the result to -1, 0 or 1. A null displayName
     * throws NullPointerException inside the sort, which loadFonts catches and then returns the
     * unsorted list.
     */
    private static Comparator<FontInfo> nameComparator = new Comparator<FontInfo>() {
		@Override
        public final int compare(FontInfo a, FontInfo b) {
			int ret = a.displayName.compareToIgnoreCase(b.displayName);
			return ret > 0 ? 1 : ret < 0 ? -1 : 0;
        }
    };

	/**
	 * Scans in sorted order and returns the first font whose preferenceValue equals fontValue, or
	 * null when there is none, which includes an empty list.
	 */
	public static FontInfo findClockFont(Context context, int fontValue) {
		List<FontInfo> list = getClockFonts(context);
		FontInfo font = null;
		for (FontInfo info : list) {
			if (info.preferenceValue == fontValue) {
				font = info;
				break;
			}
		}
		return font;
	}
    /**
     * An empty result is returned to the caller but not cached, so each call parses the resource
     * again until it yields at least one font.
     */
    public static List<FontInfo> getClockFonts(Context context) {
		List<FontInfo> list;
		if (clockFonts == null) {
        	list = loadFonts(context, AppResources.Xml.third_party_clock_fonts);
			if (list.size() > 0) {
				clockFonts = list;
			} else {
				clockFonts = null;
			}
		} else {
			list = clockFonts;
		}
        return list;
    }
	
	/**
	 * Skips text, comments and other events until the first start tag, then requires that tag to
	 * have the given name. Reaching the end of the document or finding another name throws, and
	 * loadFonts catches that.
	 */
	private static void expectStartTag(XmlPullParser parser, String tag)
            throws IOException, XmlPullParserException {
        int type;
        while ((type=parser.next()) != XmlPullParser.START_TAG
                   && type != XmlPullParser.END_DOCUMENT) {
        }

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        if (!parser.getName().equals(tag)) {
            throw new XmlPullParserException("Unexpected start tag: found "
                    + parser.getName() + ", expected " + tag);
        }
    }

	/**
	 * Same lookup as findClockFont, over the date font list.
	 */
	public static FontInfo findDateFont(Context context, int fontValue) {
		List<FontInfo> list = getDateFonts(context);
		FontInfo font = null;
		for (FontInfo info : list) {
			if (info.preferenceValue == fontValue) {
				font = info;
				break;
			}
		}
		return font;
	}
    /**
     * Same caching rule as getClockFonts, for the date font resource.
     */
    public static List<FontInfo> getDateFonts(Context context) {
		List<FontInfo> list;
		if (dateFonts == null) {
        	list = loadFonts(context, AppResources.Xml.third_party_date_fonts);
			if (list.size() > 0) {
				dateFonts = list;
			} else {
				dateFonts = null;
			}
		} else {
			list = dateFonts;
		}
        return list;
    }

    /**
     * On success returns a fixed-size list sorted by name. On a parse, I/O or runtime error it
     * returns the entries gathered so far, unsorted and possibly empty.
     */
    private static List<FontInfo>loadFonts(Context context, int resId) {
		
		List<FontInfo> fonts = new ArrayList<FontInfo>();
        // try-with-resources closes the parser on the success path and on every caught error.
        try (XmlResourceParser parser = context.getResources().getXml(resId)) {

            // This view follows the parser, so reading it inside the loop gives the attributes of
            // the current element.
            AttributeSet attrs = Xml.asAttributeSet(parser);

            expectStartTag(parser, "fonts");

            int type;
            // Depth of the root "fonts" element. With the root at depth 1 and fonts at depth 2,
            // only the root's END_TAG at depth 1 stops the loop.
            int outerDepth = parser.getDepth();
            while ((type=parser.next()) != XmlPullParser.END_DOCUMENT
                   && (type != XmlPullParser.END_TAG
                       || parser.getDepth() > outerDepth)) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }

                String tagName = parser.getName();

				// Attributes are read for every start tag, but only "font" elements are kept
				// below.
				TypedArray array = context.obtainStyledAttributes(attrs, AppResources.FontStyleables.Font);

						String displayName = array.getString(AppResources.FontStyleables.Font_displayName);
						String assetPath = array.getString(AppResources.FontStyleables.Font_assetPath);
						// A missing preference value becomes 0.
						int preferenceValue = array.getInt(AppResources.FontStyleables.Font_preferenceValue, 0);
						Log.d(tag, "loadFonts: fontAbbr = " + displayName + ", fontName = " + assetPath);

						FontInfo font = new FontInfo(displayName, assetPath, preferenceValue);
						if ("font".equals(tagName)) {
							fonts.add(font);
			
						}
						
						// Each TypedArray must be recycled within its own iteration, because a new
						// one is obtained on every pass.
						array.recycle();
                
            }

			// The list is copied to an array so it can be sorted. Arrays.asList then wraps that
			// array, so add or remove on the returned list throws.
			final FontInfo[] fontArray = new FontInfo[fonts.size()];
			fonts.toArray(fontArray);
			Arrays.sort(fontArray, nameComparator);
			List<FontInfo> ret = Arrays.asList(fontArray);

			Log.d(tag, "loadFonts end: count = " + ret.size());
			return ret;
        } catch (XmlPullParserException e) {
            Log.w(tag, "Got exception parsing fonts.", e);
        } catch (IOException e) {
            Log.w(tag, "Got exception parsing fonts.", e);
        } catch (RuntimeException e) {
            Log.w(tag, "Got exception parsing fonts.", e);
        }
		
		return fonts;
    }
}
