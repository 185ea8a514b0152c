/*
 * Supplies a fixed set of blinds settings. Most values are constants. The blinds counts and the
 * unlock thresholds are read from integer resources on every call, and the thresholds are scaled
 * by the display density into pixels.
 */
package com.lansavia.xperia.blinds.render;

import android.content.res.Resources;

import com.lansavia.xperia.blinds.R;

/**
 * Fixed defaults; the blinds counts and the unlock thresholds come from integer resources, the
 * thresholds converted from dp (and dp per second) to pixels.
 */
public class DefaultBlindsSettings implements BlindsSettings {
    /**
     * The only state; every resource-backed getter reads through it on each call, so nothing is
     * cached.
     */
    private final Resources res;

    public DefaultBlindsSettings(Resources res) {
        this.res = res;
    }

    /**
     * Pixels per dp for the current display, for example 2.0 on a screen where 1 dp is 2 px.
     */
    private float density() {
        return res.getDisplayMetrics().density;
    }

    /** Turn of the finger's blind, in quarter turns, per view height of vertical travel. */
    @Override
    public float getDragSensitivity() {
        return 3f;
    }

    @Override
    public boolean isDragOnlyUnlock() {
        return false;
    }

    @Override
    public float getSpeedThreshold() {
        // The resource is in dp per second, so multiplying by density gives pixels per second; for
        // example 500 at density 2 gives 1000.
        return res.getInteger(R.integer.velocity_to_unlock) * density();
    }

    @Override
    public float getDistanceThreshold() {
        // Same dp-to-pixel scaling as the speed threshold; for example 100 dp at density 3 gives
        // 300 px.
        return res.getInteger(R.integer.distance_to_unlock) * density();
    }

    @Override
    public long getTapTimeout() {
        return 250;
    }

    @Override
    public int getTouchSlop() {
        // 8 dp in pixels, truncated to an int; at density 1.5 this gives 12.
        return (int) (8 * density());
    }

    @Override
    public int getNumberOfBlinds() {
        return res.getInteger(R.integer.default_number_of_blinds);
    }

    @Override
    public int getNumberOfAffectedBlinds() {
        return res.getInteger(R.integer.default_number_of_affected_blinds);
    }

    @Override
    public int getBlindsColorMode() {
        return 0;
    }

    @Override
    public int getBackgroundColor() {
        return 0x9F000000;
    }

    @Override
    public int getAnimationStyle() {
        return 0;
    }

    @Override
    public int getAnimationDuration() {
        return 300;
    }

    @Override
    public float getLockAnimationSpeed() {
        return 1f;
    }

    @Override
    public boolean isSoundEnabled() {
        return false;
    }

    @Override
    public boolean isVibrationEnabled() {
        return false;
    }

    @Override
    public int getDrawMode() {
        return 0;
    }

    @Override
    public int getInstrument() {
        return 4;
    }

    /** Scales the stiffness of the spring that pulls each blind back. */
    @Override
    public float getBlindsElasticity() {
        return 1f;
    }

    @Override
    public boolean isDrawAreaOfEffect() {
        return false;
    }

    @Override
    public float getBlindsSpacing() {
        return 0f;
    }

    @Override
    public int getShadowAlpha() {
        // Matches the alpha byte of getShadowColor below.
        return 0xBB;
    }

    @Override
    public int getShadowColor() {
        return 0xBB000000;
    }

    @Override
    public boolean isShadowEnabled() {
        return true;
    }

    @Override
    public float getTopMargin() {
        return 0f;
    }

    @Override
    public float getBottomMargin() {
        return 0f;
    }
}
