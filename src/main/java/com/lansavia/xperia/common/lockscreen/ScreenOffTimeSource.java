/*
 * Gives the time in milliseconds since the screen was turned off.
 */
package com.lansavia.xperia.common.lockscreen;

public interface ScreenOffTimeSource {
    long getTimeSinceScreenOffInMs();
}
