/*
 * Read-only source of the blinds tunables: unlock thresholds and touch timing, blind counts and
 * spacing, colors, shadow, margins, animation and sound options. BlindsRelativeLayout reads the
 * unlock values itself and passes the object on to MotionDrawer.
 */
package com.lansavia.xperia.blinds.render;

public interface BlindsSettings {

    public float getDragSensitivity();

    public boolean isDragOnlyUnlock();

    public float getSpeedThreshold();

    public float getDistanceThreshold();

    public long getTapTimeout();

    public int getTouchSlop();

    public int getNumberOfBlinds();

    public int getNumberOfAffectedBlinds();

    public int getBlindsColorMode();

    public int getBackgroundColor();

    public int getAnimationStyle();

    public int getAnimationDuration();

    public float getLockAnimationSpeed();

    public boolean isSoundEnabled();

    public boolean isVibrationEnabled();

    public int getDrawMode();

    public int getInstrument();

    public float getBlindsElasticity();

    public boolean isDrawAreaOfEffect();

    public float getBlindsSpacing();

    public int getShadowAlpha();

    public int getShadowColor();

    public boolean isShadowEnabled();

    public float getTopMargin();

    public float getBottomMargin();

}
