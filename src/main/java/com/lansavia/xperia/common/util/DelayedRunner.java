package com.lansavia.xperia.common.util;

/**
 * A simple abstraction for a {@link android.view.View}'s <code>postDelayed</code> and <code>removeCallbacks</code> functions.
 */
public interface DelayedRunner {
    /**
     * Same signatures as View's methods, so a View-backed implementation can simply delegate.
     */
    boolean postDelayed(Runnable runnable, long delayMillis);
    boolean removeCallbacks(Runnable runnable);
}
