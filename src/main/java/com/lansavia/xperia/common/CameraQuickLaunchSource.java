/*
 * Supplies the camera quick-launch value as a string, which QuickLaunchSettings reads from secure
 * settings.
 */
package com.lansavia.xperia.common;

public interface CameraQuickLaunchSource {
    public String getCameraQuickLaunch();
}
