package com.velvavex.support.theme;

import android.content.Context;
import android.os.Environment;

import com.velvavex.support.AppResources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands the theme to the locker app: copies the theme file into the locker app's theme folder on
 * external storage, <external storage>/<locker_app_package>/themes/<theme package>.apk.
 */
public class ThemeInstaller {

    /**
     * A copy with the same size and modification time is up to date and left alone.
     */
    public static void install(Context context, File themeFile) throws IOException {
        // The folder is the locker package name plus "/themes" under the external storage root.
        File folder = new File(Environment.getExternalStorageDirectory(),
                context.getString(AppResources.String.locker_app_package) + "/themes");
        File target = new File(folder, context.getPackageName() + ".apk");
        // A missing target has length 0 and time 0, so it never matches a real theme file and is
        // always copied.
        if (target.length() == themeFile.length() && target.lastModified() == themeFile.lastModified()) {
            return;
        }
        // mkdirs is only attempted when the folder is missing, and its failure becomes an
        // IOException.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        InputStream in = new FileInputStream(themeFile);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 at end of stream, which ends the loop.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } finally {
                // The output is closed before the input, and each is closed even if copying
                // throws.
                out.close();
            }
        } finally {
            in.close();
        }
        // Copying the source's modification time makes the size-and-time check at the top match on
        // the next call.
        target.setLastModified(themeFile.lastModified());
    }
}
