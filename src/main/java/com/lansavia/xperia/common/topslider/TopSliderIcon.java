/*
 * Draws a slider icon as up to three layers, all bounded to the circle drawable's intrinsic size
 * at the top-left padding corner: a circle background in highlight mode 2, a highlight drawable in
 * mode 3, then the main icon on top. Its measured size is that circle size plus padding. The view
 * also stores the IconTouchStrategy that TopSlider picks up when the icon is touched.
 */
package com.lansavia.xperia.common.topslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lansavia.xperia.common.ResourceIds;
import com.lansavia.xperia.common.util.ViewUtils;

public class TopSliderIcon extends View {

    private Drawable mainIcon;
    private Drawable highlightIcon;
    private int mainIconAlpha = 255;
    /**
     * Starts at 2, so a new icon shows the circle background; values other than 2 and 3 draw only
     * the main icon.
     */
    private int highlightMode = 2;
    private Drawable circleIcon = getResources().getDrawable(
            ResourceIds.DrawableResources.circle_icon);
    private IconTouchStrategy touchStrategy;
    /**
     * Lets a disabled icon still draw; setDrawingForced does not invalidate, so a change shows on
     * the next redraw.
     */
    private boolean drawingForced;

    public TopSliderIcon(Context context) {
        this(context, null);
    }

    public TopSliderIcon(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setIcons(Drawable icon, Drawable highlight) {
        mainIcon = icon;
        highlightIcon = highlight;

        invalidate();
    }

    public boolean getDrawingForced() {
        return drawingForced;
    }

    public Drawable getHighlightIcon() {
        return highlightIcon;
    }

    public int getHighlightMode() {
        return highlightMode;
    }

    public IconTouchStrategy getIconTouchStrategy() {
        return touchStrategy;
    }

    public Drawable getMainIcon() {
        return mainIcon;
    }

    public int getMainIconAlpha() {
        return mainIconAlpha;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A disabled icon draws nothing unless drawing is forced.
        if (isEnabled() || drawingForced) {

            int left = getPaddingLeft();
            int top = getPaddingTop();
            int right = left + circleIcon.getIntrinsicWidth();
            int bottom = top + circleIcon.getIntrinsicHeight();

            if (highlightMode == 2) {

                circleIcon.setBounds(left, top, right, bottom);
                circleIcon.draw(canvas);
            }

            // The highlight shares the main icon's alpha, used as setAlpha in 0..255.
            if (highlightMode == 3 && highlightIcon != null
                    && mainIconAlpha > 0) {

                highlightIcon.setAlpha(mainIconAlpha);
                highlightIcon.setBounds(left, top, right, bottom);

                highlightIcon.draw(canvas);
            }

            // An alpha of 0 or below hides both the main and highlight layers, but not the circle.
            if (mainIcon != null && mainIconAlpha > 0) {

                mainIcon.setAlpha(mainIconAlpha);

                mainIcon.setBounds(left, top, right, bottom);
                mainIcon.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Size follows the circle drawable, so the main and highlight icons are scaled into the
        // circle's bounds.
        int widthContentSize = circleIcon.getIntrinsicWidth() + getPaddingLeft()
                + getPaddingRight();
        int widthMeasureSize = ViewUtils.clampMeasure(widthContentSize, widthMeasureSpec,
                getSuggestedMinimumWidth());

        int heightContentSize = circleIcon.getIntrinsicHeight()
                + getPaddingTop() + getPaddingBottom();
        int heightMeasureSize = ViewUtils.clampMeasure(heightContentSize,
                heightMeasureSpec, getSuggestedMinimumHeight());

        setMeasuredDimension(widthMeasureSize, heightMeasureSize);
    }

    public void setDrawingForced(boolean force) {
        drawingForced = force;
    }

    public void setHighlightMode(int highlightMode) {
        this.highlightMode = highlightMode;

        invalidate();
    }

    public void setIconTouchStrategy(IconTouchStrategy strategy) {
        touchStrategy = strategy;
    }

    public void setMainIconAlpha(int alpha) {
        mainIconAlpha = alpha;

        invalidate();
    }
}
