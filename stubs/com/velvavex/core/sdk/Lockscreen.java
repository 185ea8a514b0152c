// Stand-in for the locker host's SDK: the base class of a lockscreen theme. It keeps the views the
// theme inserts for whoever hosts it, reports the hosting activity's lifecycle and, having no
// keyguard security here, lets every authentication succeed.
package com.velvavex.core.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class Lockscreen {
    private static final String TAG = "Lockscreen";

    private final Context context;
    private final Context themeContext;
    private final List<View> topLevelViews = new ArrayList<View>();
    private LockscreenCallback callback;

    public Lockscreen(Context context, Context themeContext) {
        this.context = context;
        this.themeContext = themeContext;
    }

    public Context getContext() {
        return context;
    }

    public Context getThemeContext() {
        return themeContext;
    }

    public Drawable getDefaultWallpaper() {
        return null;
    }

    protected void insertTopLevelView(View v) {
        topLevelViews.add(v);
    }

    /** Home pages go inside the theme's last top-level view when that is a ViewGroup. */
    protected void addHomePage(View page) {
        View last = topLevelViews.isEmpty() ? null : topLevelViews.get(topLevelViews.size() - 1);
        if (last instanceof ViewGroup) {
            ((ViewGroup) last).addView(page, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            topLevelViews.add(page);
        }
    }

    /** The views the hosting activity attaches. */
    public List<View> getTopLevelViews() {
        return topLevelViews;
    }

    public void setLockscreenCallback(LockscreenCallback callback) {
        this.callback = callback;
    }

    public void onActivityCreated() {
        LogUtil.d(TAG, "onActivityCreated");
    }

    public void onActivityStarted() {
        LogUtil.d(TAG, "onActivityStarted");
    }

    public void onActivityResumed() {
        LogUtil.d(TAG, "onActivityResumed");
    }

    public void onActivityPaused() {
        LogUtil.d(TAG, "onActivityPaused");
    }

    public void onActivityStopped() {
        LogUtil.d(TAG, "onActivityStopped");
    }

    public void onActivityDestroyed() {
        LogUtil.d(TAG, "onActivityDestroyed");
    }

    public void onWallpaperUpdated(Drawable drawable, boolean storage) {
    }

    /** No keyguard security here: the check passes and the screen is unlocked. */
    public void authenticate(boolean showSecurity, KeyguardSecurityCallback.OnSecurityResult result) {
        if (result != null) {
            result.onSuccess();
        }
        if (callback != null) {
            callback.onUnlocked();
        }
    }
}
