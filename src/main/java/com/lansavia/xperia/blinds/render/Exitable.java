/*
 * Package-private hook that BlindsRelativeLayout implements to begin its exit transition.
 */
package com.lansavia.xperia.blinds.render;

interface Exitable {
    public void exit();
}
