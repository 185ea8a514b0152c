/*
 * Takes all values from DefaultBlindsSettings except six, which it reads from BlindsPreferences
 * instead: both blind counts, the background color, area-of-effect drawing, and the shadow flag
 * and color. Each of these getters queries the preferences file on every call, so a saved change
 * is seen by the next read.
 */
package com.lansavia.xperia.blinds.render;

import android.content.Context;
import android.content.res.Resources;

import com.lansavia.xperia.blinds.BlindsPreferences;

public class ContextBlindsSettings extends DefaultBlindsSettings {
    private Context context;

    public ContextBlindsSettings(Context context, Resources res) {
        super(res);
        this.context = context;
    }

    @Override
    public int getNumberOfBlinds() {
        return BlindsPreferences.getNumberOfBlinds(context);
    }

    @Override
    public int getNumberOfAffectedBlinds() {
        return BlindsPreferences.getNumberOfAffectedBlinds(context);
    }

    @Override
    public int getBackgroundColor() {
        return BlindsPreferences.getBackgroundColor(context);
    }

    @Override
    public boolean isDrawAreaOfEffect() {
        return BlindsPreferences.isDrawAreaOfEffect(context);
    }

    @Override
    public boolean isShadowEnabled() {
        return BlindsPreferences.isShadowEnabled(context);
    }

    @Override
    public int getShadowColor() {
        return BlindsPreferences.getShadowColor(context);
    }
}
