/*
 * Stores the integer values of UnlockHintStore in the app's private SharedPreferences file
 * "lockscreen_state", opening the file on each call.
 */
package com.lansavia.xperia.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lansavia.xperia.common.lockscreen.UnlockHintStore;

public class LockscreenStatePrefs implements UnlockHintStore {
    Context context;

    public LockscreenStatePrefs(Context context) {
        this.context = context;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return context.getSharedPreferences("lockscreen_state", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    @Override
    public void putInt(String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences("lockscreen_state", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getInt made right after already sees the new value.
        editor.apply();
    }
}
