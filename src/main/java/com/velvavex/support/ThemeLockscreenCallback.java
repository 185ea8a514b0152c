/*
 * Passes the unlock event on by calling finish on its ThemeHost.
 */
package com.velvavex.support;

import com.velvavex.core.sdk.LockscreenCallback;

public class ThemeLockscreenCallback extends LockscreenCallback {
    private final ThemeHost host;

    public ThemeLockscreenCallback(ThemeHost host) {
        this.host = host;
    }

    @Override
    public void onUnlocked() {
        host.finish();
    }
}
