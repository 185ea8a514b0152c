// Stand-in for the locker host's SDK: the result of a keyguard security check.
package com.velvavex.core.sdk;

public interface KeyguardSecurityCallback {
    interface OnSecurityResult {
        void onSuccess();

        void onFailed();
    }
}
