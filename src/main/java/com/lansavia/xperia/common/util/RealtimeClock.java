/*
 * Returns milliseconds since boot, counting time spent in deep sleep, through an instance method.
 */
package com.lansavia.xperia.common.util;

import android.os.SystemClock;

public class RealtimeClock {
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
