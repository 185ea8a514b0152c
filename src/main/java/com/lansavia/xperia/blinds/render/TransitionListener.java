/*
 * Callbacks from BlindsRelativeLayout for a short tap and for the exit transition.
 */
package com.lansavia.xperia.blinds.render;

public interface TransitionListener {
    public void onTap();
    public void onExit();
}
