/*
 * Lifecycle hooks that SonyLockscreen forwards from the host activity to its screen.
 */
package com.lansavia.xperia.common;

public interface KeyguardScreen {

    void onDestroy();
    void onPause();
    void onResume();

    public void onStart();
    public void onStop();

}
