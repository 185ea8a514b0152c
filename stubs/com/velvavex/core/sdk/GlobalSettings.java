// Stand-in for the locker host's SDK: the host's sound settings, as plain defaults (sound and
// unlock sound on, full volume, system stream).
package com.velvavex.core.sdk;

import android.content.Context;
import android.media.AudioManager;

public class GlobalSettings {
    public static boolean isSoundEnabled(Context context) {
        return true;
    }

    public static boolean isUnlockSoundEnabled(Context context) {
        return true;
    }

    public static float getSoundVolume(Context context) {
        return 1.0f;
    }

    public static int getStreamType(Context context) {
        return AudioManager.STREAM_SYSTEM;
    }
}
