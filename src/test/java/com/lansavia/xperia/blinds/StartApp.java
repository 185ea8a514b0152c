/*
 * Builds each activity through Robolectric's full lifecycle and hands it to save(), which draws
 * the window's decor view into a bitmap the size of the window and writes it out as a PNG.
 */
package com.lansavia.xperia.blinds;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (not a test): opens the launcher screen and the settings
 * screen as Android would and saves a PNG of each window under target/.
 * Run: mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        save(Robolectric.buildActivity(BlindsMainActivity.class).setup().get(), "target/preview.png");
        save(Robolectric.buildActivity(BlindsSettingsActivity.class).setup().get(), "target/settings.png");
    }

    /**
     * The decor view must already be laid out, because its width and height size the bitmap, and
     * createBitmap throws on a zero size.
     */
    static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so target/ must exist there;
        // PNG is lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
