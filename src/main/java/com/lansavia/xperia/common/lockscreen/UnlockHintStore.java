/*
 * Integer key-value storage that keeps the unlock counter between sessions.
 */
package com.lansavia.xperia.common.lockscreen;

public interface UnlockHintStore {
    int getInt(String key, int defaultValue);
    void putInt(String key, int value);
}
