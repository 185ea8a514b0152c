/*
 * Bridges the host Lockscreen's activity callbacks to a LockScreen view. onActivityCreated lets
 * the subclass build its effect layout, blinds and root view, constructs the screen with them,
 * adds it as the home page and gives the root view its non-touch child. The other lifecycle
 * callbacks forward to the screen, so they rely on onActivityCreated having run first.
 */
package com.lansavia.xperia.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.lansavia.xperia.common.lockscreen.LockScreen;
import com.velvavex.core.sdk.Lockscreen;

/**
 * Base lockscreen that wires a LockScreen to the hosting activity's lifecycle.
 */
public abstract class SonyLockscreen extends Lockscreen {

    protected Context mContext;
    protected EffectLayout mEffectLayout;
    protected BlindsManager mBlindsManager;
    protected TouchRootView mRootView;
    protected KeyguardScreen mKeyguardScreen;

    public SonyLockscreen(Context context, Context themeContext) {
        super(context, themeContext);
        // The theme context, not the first argument, is kept for building views and resources.
        this.mContext = themeContext;
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();

        // This runs first because the fields it sets are passed to the LockScreen constructor in
        // the next step.
        setupEffects();

        mKeyguardScreen = new LockScreen(mContext, this, mRootView, mEffectLayout, mBlindsManager);
        addHomePage((View) mKeyguardScreen);

        View nonTouchView = ((View) mKeyguardScreen).findViewById(ResourceIds.IdResources.non_touch_view);
        mRootView.setNonTouchView(nonTouchView);
    }

    @Override
    public void onActivityDestroyed() {
        // Only here is the screen notified before the base class handles the event.
        mKeyguardScreen.onDestroy();
        super.onActivityDestroyed();
    }

    @Override
    public void onActivityPaused() {
        super.onActivityPaused();
        Log.i("surface", "SonyLockscreen.onActivityPaused");
        mKeyguardScreen.onPause();
    }

    @Override
    public void onActivityResumed() {
        super.onActivityResumed();
        mKeyguardScreen.onResume();
    }

    @Override
    public void onActivityStarted() {
        super.onActivityStarted();
        mKeyguardScreen.onStart();
    }

    @Override
    public void onActivityStopped() {
        super.onActivityStopped();
        mKeyguardScreen.onStop();
    }

    public void onBeginMoving() {
    }

    public void onEndMoving() {
    }

    public void onPagesRest() {
        mEffectLayout.refresh();
    }

    @Override
    public void onWallpaperUpdated(Drawable drawable, boolean storage) {
        // The null check lets wallpaper updates that arrive before setupEffects pass without
        // effect.
        if (mEffectLayout != null) {
            mEffectLayout.refresh();
        }
    }

    /**
     * Must leave mRootView non-null, because onActivityCreated calls setNonTouchView on it.
     */
    protected abstract void setupEffects();
}
