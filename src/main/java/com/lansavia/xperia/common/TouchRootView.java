/*
 * Root view that accepts a touch-enabled flag and a non-touch view; SonyLockscreen supplies the
 * view found under IdResources.non_touch_view.
 */
package com.lansavia.xperia.common;

import android.view.View;

public interface TouchRootView {
    public void setTouchEnabled(boolean enabled);
    public void setNonTouchView(View nonTouchView);
}
