/*
 * Returns this app's installed package file from its application info, or null when the path is
 * missing or does not name an existing regular file.
 */
package com.velvavex.support.theme;

import android.content.Context;

import java.io.File;

/**
 * Finds this theme's own package file, the file that the locker app loads the theme from.
 */
public class ThemeFileLocator {

    /**
     * @return the installed package file of this theme, or null when there is none
     */
    public static File findThemeFile(Context context) {
        String path = context.getApplicationInfo().sourceDir;
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? file : null;
    }
}
