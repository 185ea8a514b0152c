/*
 * Reads the camera quick-launch option as a string from secure system settings through the context
 * given at construction. The result is null when the setting is absent.
 */
package com.lansavia.xperia.common;

import android.content.Context;
import android.provider.Settings;

public class QuickLaunchSettings implements CameraQuickLaunchSource {

    private Context context;

    public QuickLaunchSettings(Context context) {
        this.context = context;
    }

    @Override
    public String getCameraQuickLaunch() {
        return Settings.Secure.getString(context.getContentResolver(), "com.sonymobile.camera.quick_launch");
    }
}
