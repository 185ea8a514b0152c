/*
 * Supplies the cap on how many successful unlocks get counted.
 */
package com.lansavia.xperia.common.lockscreen;

public interface UnlockCountProvider {
    int getUnlockCountBeforeHint();
}
