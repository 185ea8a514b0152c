// Stand-in for the locker host's SDK: what the host tells its lockscreen's owner.
package com.velvavex.core.sdk;

public abstract class LockscreenCallback {
    /** Called when the screen has been unlocked. */
    public void onUnlocked() {
    }
}
