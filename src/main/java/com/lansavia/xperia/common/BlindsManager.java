/*
 * Contract for showing and hiding the blinds, which SonyLockscreen passes to LockScreen.
 */
package com.lansavia.xperia.common;

public interface BlindsManager {
    public void show();
    public void hide();
}
