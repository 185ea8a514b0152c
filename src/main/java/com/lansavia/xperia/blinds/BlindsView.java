/*
 * Adds the TouchRootView hooks to the blinds layout. It remembers one non-touch view, hides it
 * while touch is enabled and shows it while touch is disabled. With no view set, toggling touch
 * does nothing.
 */
package com.lansavia.xperia.blinds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lansavia.xperia.blinds.render.BlindsRelativeLayout;
import com.lansavia.xperia.common.TouchRootView;

public class BlindsView extends BlindsRelativeLayout implements TouchRootView {
    private View nonTouchView;

    public BlindsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNonTouchView(View view) {
        this.nonTouchView = view;
    }

    @Override
    public void setTouchEnabled(boolean enabled) {
        if (nonTouchView != null) {
            nonTouchView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        }
    }
}
