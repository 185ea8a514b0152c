/*
 * Loads the camera icon and its glow variant from resources when constructed and keeps them as
 * Drawables. The one-argument constructor builds a QuickLaunchSettings from the context and passes
 * it as the quick-launch source to the two-argument constructor.
 */
package com.lansavia.xperia.common.topslider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.lansavia.xperia.common.CameraQuickLaunchSource;
import com.lansavia.xperia.common.QuickLaunchSettings;
import com.lansavia.xperia.common.ResourceIds;

public class CameraIcons {

    private Drawable cameraIcon;
    private Drawable cameraGlowIcon;

    public CameraIcons(Context context) {
        this(context, new QuickLaunchSettings(context));
    }

    public CameraIcons(Context context, CameraQuickLaunchSource quickLaunch) {
        if (quickLaunch.getCameraQuickLaunch() == null) {
        }

        Resources resources = context.getResources();

        cameraIcon = resources.getDrawable(ResourceIds.DrawableResources.camera_icon);

        cameraGlowIcon = resources.getDrawable(ResourceIds.DrawableResources.camera_glow_icon);
    }
}
