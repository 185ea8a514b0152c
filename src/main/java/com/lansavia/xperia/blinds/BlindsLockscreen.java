/*
 * Plugs the blinds effect into the shared lockscreen base. The default wallpaper comes from this
 * theme's own resources. setupEffects builds one BlindsView, stores it as the root view, effect
 * layout and blinds manager, then inserts it at the top level.
 */
package com.lansavia.xperia.blinds;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lansavia.xperia.common.SonyLockscreen;

public class BlindsLockscreen extends SonyLockscreen {

    public BlindsLockscreen(Context context, Context lockContext) {
        super(context, lockContext);
    }
    
    @Override
    public Drawable getDefaultWallpaper() {
    	return getThemeContext().getResources().getDrawable(R.drawable.default_wallpaper);
    }

    public int getLockSoundResourceId() {
        return R.raw.lock;
    }
    
    @Override
    protected void setupEffects() {
        BlindsView blindsView = new BlindsView(mContext, null);
        mRootView = blindsView;
        mEffectLayout = blindsView;
        mBlindsManager = blindsView;
        insertTopLevelView(blindsView);
    }
}
