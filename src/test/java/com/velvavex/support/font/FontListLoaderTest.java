/*
 * Checks that the clock font list comes back sorted by display name, with its preference values.
 * Also checks that a stored clock-font value matching no font leaves FontStyler's text at the
 * default typeface, compared by measured width.
 */
package com.velvavex.support.font;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvavex.support.FontSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontListLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fontListsLoadSortedByName() {
        // the resources list Roboto before Lato
        List<FontListLoader.FontInfo> clock = FontListLoader.getClockFonts(context);
        assertEquals("Lato Light", clock.get(0).displayName);
        assertEquals(9, clock.get(0).preferenceValue);
        assertEquals("Roboto Light", clock.get(1).displayName);
    }

    @Test
    public void unknownFontValueFallsBackToSystemFont() {
        // Value 7 is expected to match no entry in the font list.
        FontSettings.setClockFont(context, 7);
        FrameLayout root = new FrameLayout(context);
        TextView time = new TextView(context);
        time.setId(1);
        root.addView(time);
        // Only the view with id 1 exists in root; the other id matches no view.
        FontStyler.applyFont(root, 1, 2, new FontSizeProvider());

        Paint system = new Paint();
        system.setTextSize(time.getTextSize());
        // Both widths use the same text size, so a gap above half a pixel would mean a different
        // typeface was applied.
        assertEquals(system.measureText("12:34"), time.getPaint().measureText("12:34"), 0.5f);
    }
}
