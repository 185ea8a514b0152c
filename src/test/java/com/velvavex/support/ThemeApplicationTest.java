/*
 * Tests that ThemeApplication, once given a base context, copies the file named by
 * ApplicationInfo.sourceDir to the external-storage path com.velvavex.host/themes/<package
 * name>.apk. When the source file is missing, nothing is written. A second ThemeInstaller.install
 * leaves alone a copy whose size and modification time already match the source.
 */
package com.velvavex.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.velvavex.support.theme.ThemeInstaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ThemeApplicationTest {
    private Context context;
    private File installed;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Fixed target path that every assert reads.
        installed = new File(Environment.getExternalStorageDirectory(),
                "com.velvavex.host/themes/" + context.getPackageName() + ".apk");
    }

    /**
     * Pointing sourceDir at a temp file makes it the file the install step copies.
     */
    private File themeFile(String content) throws Exception {
        File file = File.createTempFile("theme", ".apk");
        Files.write(file.toPath(), content.getBytes());
        context.getApplicationInfo().sourceDir = file.getPath();
        return file;
    }

    @Test
    public void startCopiesTheThemeFileIntoTheLockerAppsFolder() throws Exception {
        themeFile("theme package");
        new ThemeApplication().attachBaseContext(context);
        assertArrayEquals("theme package".getBytes(), Files.readAllBytes(installed.toPath()));
    }

    @Test
    public void startWithoutAThemeFileWritesNothing() {
        // The target is deleted first so the assert only passes if this start wrote nothing.
        installed.delete();
        context.getApplicationInfo().sourceDir = new File(context.getCacheDir(), "missing.apk").getPath();
        new ThemeApplication().attachBaseContext(context);
        assertFalse(installed.exists());
    }

    @Test
    public void upToDateCopyIsNotRewritten() throws Exception {
        File theme = themeFile("theme package");
        ThemeInstaller.install(context, theme);
        // "same size, ok" has the same 13 bytes as "theme package", and the source's modification
        // time is copied onto the target. The second install therefore sees a matching copy, and
        // the altered content surviving shows it was not rewritten.
        Files.write(installed.toPath(), "same size, ok".getBytes());
        installed.setLastModified(theme.lastModified());
        ThemeInstaller.install(context, theme);
        assertEquals("same size, ok", new String(Files.readAllBytes(installed.toPath())));
    }
}
