/*
 * Contract for the blinds animation that BlindsRelativeLayout drives. Touch enters through drag
 * and press, time through advanceTo, and frames leave through draw onto the snapshot bitmap.
 */
package com.lansavia.xperia.blinds.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public interface BlindsDrawer {
    public void start();
    public void stop();
    public void advanceTo(long stamp);
    public void draw(Canvas canvas, Bitmap texture);
    public boolean isAtRest(long stamp);
    public void drag(float dx, float dy, boolean start);
    public void press(float vx, float vy, long stamp);
    public void setDrawing(boolean drawing);
	public void setEnabled(boolean enabled);
}
