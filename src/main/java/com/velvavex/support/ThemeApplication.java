/*
 * Installs a theme file, if one is found, as soon as the application's base context is attached;
 * any exception is printed and start-up continues.
 */
package com.velvavex.support;

import android.app.Application;
import android.content.Context;

import com.velvavex.support.theme.ThemeFileLocator;
import com.velvavex.support.theme.ThemeInstaller;

import java.io.File;

public class ThemeApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            File file = ThemeFileLocator.findThemeFile(this);
            if (file != null) {
                ThemeInstaller.install(this, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
