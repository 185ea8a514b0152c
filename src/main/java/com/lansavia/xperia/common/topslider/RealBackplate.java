/*
 * Draws the slider's backplate drawable and a row of swipe arrows, revealing both through a
 * vertical clip that grows from the centre as openedFactor goes from 0 to 1. setArrows chooses the
 * arrow pair and span, while highlightPosition brightens nearby arrows through an overlay drawable
 * and can fade those behind it. setOpened and setAnimatedHighlightEnabled hand this backplate to a
 * BackplateAnimator; both the animator and the SliderMetrics must be set before those calls or
 * before arrows are drawn. setOpenedFactor reports the fully opened edge to a BackplateListener.
 */
package com.lansavia.xperia.common.topslider;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lansavia.xperia.common.ResourceIds;
import com.lansavia.xperia.common.util.ViewUtils;

public class RealBackplate extends View implements Backplate  {
    private static final PorterDuff.Mode overlayMode = PorterDuff.Mode.OVERLAY;
    /**
     * Currently chosen arrow pair; null until setArrows and after resetArrows, which disables
     * arrow drawing.
     */
    private Drawable arrowsOff;
    private Drawable arrowsOverlay;
    /**
     * Arrows are tiled from arrowOffset, rounded down to a multiple of the spacing, while their
     * centres stay below arrowRange, in view pixels.
     */
    private int arrowOffset;
    private int arrowRange;
    /**
     * 1 selects the music arrows, -1 the camera arrows and 0 means none; it also decides which
     * side of the highlight counts as behind.
     */
    private int arrowDirection = 0;

    private final Drawable cameraArrowsOff = getResources().getDrawable(
            ResourceIds.DrawableResources.arrows_swipe_camera_off);

    private final Drawable cameraArrowsOverlay = getResources().getDrawable(
            ResourceIds.DrawableResources.arrows_swipe_camera_overlay);

    private final Drawable musicArrowsOff = getResources().getDrawable(
            ResourceIds.DrawableResources.arrows_swipe_music_off);

    private final Drawable musicArrowsOverlay = getResources().getDrawable(
            ResourceIds.DrawableResources.arrows_swipe_music_overlay);

    private final Drawable backplateDrawable = getResources().getDrawable(
            ResourceIds.DrawableResources.backplate);

    private Animator.AnimatorListener animatorListener;
    private boolean opened;
    /**
     * X position the arrow centres are compared with; -1 after resetHighlightPosition.
     */
    private float highlightPosition;
    private boolean fadeArrowsBehindHighlight;
    private SliderMetrics topSliderSettings;
    private BackplateAnimator backplateAnimator;
    private BackplateListener backplateListener;
    /**
     * 0 draws nothing and 1 shows the full height; see onDraw.
     */
    private float openedFactor;
    private boolean overlayColorEnabled;
    private int overlayColor;
    /**
     * Reused buffer passed to ViewUtils for the coordinate conversions.
     */
    private int[] viewLocation = new int[2];


    /**
     * Starts with highlightPosition -1; settings and animator stay null until set, so
     * layout-inflated instances need setTopSliderSettings and setBackplateAnimator before use, as
     * TopSlider does.
     */
    public RealBackplate(Context context,
                         AttributeSet attributeSet) {
        super(context, attributeSet);

        resetHighlightPosition();
    }

    public RealBackplate(Context context, SliderMetrics settings, BackplateAnimator animator) {
        this(context, null);

        setTopSliderSettings(settings);
        setBackplateAnimator(animator);
    }


    /**
     * Tiles arrows every fadingWidth pixels until an arrow centre reaches arrowRange.
     * getArrowSpacing() must be non-zero, as the int % by it throws on zero.
     */
    private void drawArrows(Canvas canvas, int paddingLeft, int paddingTop,
                            int width, int height) {

        if (hasArrows()) {

            int widthTranslation = 0;

            int fadingWidth = topSliderSettings.getArrowSpacing();

            int highlightPeakWidth = topSliderSettings.getSlideDistance();

            int iconWidth = arrowsOff.getIntrinsicWidth();

            arrowsOff.setBounds(paddingLeft, paddingTop, paddingLeft
                            + iconWidth, paddingTop + height);

            arrowsOverlay.setBounds(paddingLeft, paddingTop, paddingLeft
                            + iconWidth, paddingTop + height);

            // For leftward arrows the tiling is aligned to the right end: the start offset becomes
            // width % spacing - spacing. With inner width 300, icon width 20 and spacing 40, width
            // becomes 280, 280 % 40 = 0 and the start is -40.
            if (arrowDirection == -1) {

                width -= iconWidth;

                widthTranslation += width - (width - width % fadingWidth) - fadingWidth;

            }

            // Rounds the offset down to a whole number of spacings, e.g. offset 90 with spacing 40
            // adds 80, so arrows stay on the same grid as the offset changes.
            widthTranslation += arrowOffset - arrowOffset % fadingWidth;

            canvas.save(Canvas.MATRIX_SAVE_FLAG);

            canvas.translate(widthTranslation, 0);

            // Example with direction 1, offset 0, range 200, icon 20 and spacing 40: arrows start
            // at 0, 40, 80, 120 and 160 with centres 10 to 170, and the next centre, 210, ends the
            // loop.
            while (widthTranslation + iconWidth / 2 < arrowRange) {

                final float delta = widthTranslation + iconWidth / 2
                        - highlightPosition;
                final float distance = Math.abs(delta);

                float normalAlpha = 1;

                if (fadeArrowsBehindHighlight) {

                    // Positive when the arrow lies on the side the arrows travel from: left of the
                    // highlight for direction 1, right of it for -1.
                    float behindDistance = -arrowDirection * delta;
                    float highlightWidth = topSliderSettings
                            .getHighlightWidth();
                    
                    if (behindDistance > 0 && behindDistance < highlightWidth) {

                        // arrows entered area occluded by highlight icon,
                        // disappear when they reach the center of the icon and
                        // smoothly enter highlight icon from left

                        normalAlpha = 1 - distance / highlightWidth;

                    } else if (behindDistance > highlightWidth) {
                        // arrows still occluded by highlight icon
                        normalAlpha = 0;
                    } else {
                        // arrows not occluded by highlight icon
                        normalAlpha = 1;
                    }

                }

                float highlightAlpha = 0;

                // Overlay brightness falls linearly from 1 at the highlight to 0 at
                // getSlideDistance away; with a distance of 100, an arrow 25 px off gets 0.75.
                if (distance < highlightPeakWidth) {

                    highlightAlpha = 1 - distance / highlightPeakWidth;
                }

                // The overlay's alpha is multiplied by normalAlpha, so arrows hidden behind the
                // highlight get no glow either.
                arrowsOff.setAlpha((int) (normalAlpha * 255));
                arrowsOff.draw(canvas);

                arrowsOverlay.setAlpha((int) (normalAlpha * highlightAlpha * 255));
                arrowsOverlay.draw(canvas);

                widthTranslation += fadingWidth;
                canvas.translate(fadingWidth, 0);

            }

            canvas.restore();
        }
    }

    private void updateOverlayColor(boolean overlayEnabled, int color) {
        // Skips the filter update and redraw when neither the flag nor the colour changed.
        if (overlayColorEnabled != overlayEnabled || color != overlayColor) {
            overlayColorEnabled = overlayEnabled;

            // converted to about 25% opacity
            overlayColor = Color.argb(0x3F, Color.red(color),
                    Color.green(color), Color.blue(color));

            if (overlayColorEnabled) {
                backplateDrawable.setColorFilter(overlayColor, overlayMode);
            } else {
                backplateDrawable.clearColorFilter();
            }

            invalidate();
        }
    }

    private void stopAnimation() {
        backplateAnimator.stop();

        resetHighlightPosition();
    }

    private boolean hasArrows() {
        // Arrows draw only after setArrows with a non-empty span; resetArrows makes all four
        // conditions fail at once.
        return arrowOffset < arrowRange && arrowsOff != null
                && arrowsOverlay != null && arrowDirection != 0;
    }

    private int getDrawingWidth() {
        return getWidth();
    }

    private int getMarginLeftToRoot() {
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);

        return rect.left;
    }

    @Override
    public float computeRelativeX(TopSliderIcon icon, float x) {
        return ViewUtils.relativeX(icon, x, this, viewLocation);
    }

    @Override
    public void resetArrows()
    {
        arrowsOff = null;
        arrowsOverlay = null;
        arrowOffset = 0;
        arrowRange = 0;
        arrowDirection = 0;
    }

    @Override
    public void setArrows(int offset, int range, int direction)
    {
        if (direction == 1) {

            arrowsOff = musicArrowsOff;
            arrowsOverlay = musicArrowsOverlay;
        } else if (direction == -1)
        {
            arrowsOff = cameraArrowsOff;
            arrowsOverlay = cameraArrowsOverlay;
        } else {
            throw new IllegalArgumentException("direction must be Backplate.ARROW_DIRECTION_LEFT or Backplate.ARROW_DIRECTION_RIGHT");
        }

        arrowOffset = offset;
        arrowRange = range;
        arrowDirection = direction;

        invalidate();
    }

    @Override
    public float computeRelativeY(TopSliderIcon icon, float y) {
        return ViewUtils.relativeY(icon, y, this, viewLocation);
    }

    public void resetHighlightPosition() {
        highlightPosition = -1;
    }

    public Animator.AnimatorListener getAnimatorListener() {
        return animatorListener;
    }

    public BackplateListener getBackplateListener() {
        return backplateListener;
    }

    public boolean getFadeArrowsBehindHighlight() {
        return fadeArrowsBehindHighlight;
    }

    public float getHighlightPosition() {
        return highlightPosition;
    }

    public boolean getOpened() {
        return opened;
    }

    public float getOpenedFactor() {
        return openedFactor;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public boolean getOverlayColorEnabled() {
        return overlayColorEnabled;
    }

    @Override
    public void invalidate() {
        super.invalidate();

        // Also invalidates the root view, so the whole hierarchy is redrawn along with this view.
        if (getRootView() != null) {
            getRootView().invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float factor = openedFactor;

        // A factor of 0 skips all drawing, so a closed backplate is invisible.
        if (factor != 0) {

            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingRight = getPaddingRight();
            int paddingBottom = getPaddingBottom();

            int outerWidth = getDrawingWidth();
            int outerHeight = getHeight();

            int innerWidth = outerWidth - paddingLeft - paddingRight;
            int innerHeight = outerHeight - paddingTop - paddingBottom;

            // Half the inner height times the closed fraction is cut from top and bottom. Inner
            // height 100 and factor 0.5 give delta (int)(50 * 0.5) = 25, showing rows 25 to 75
            // below the top padding.
            int delta = (int) (innerHeight / 2 * (1 - factor));

            int clipTop = paddingTop + delta;
            int clipBottom = paddingTop + innerHeight - delta;

            canvas.save(Canvas.CLIP_SAVE_FLAG);

            // try/finally keeps save and restore paired even if drawing throws.
            try {
                canvas.clipRect(0, clipTop, outerWidth, clipBottom);

                backplateDrawable.setBounds(paddingLeft, paddingTop, outerWidth
                        - paddingRight, outerHeight - paddingBottom);

                backplateDrawable.draw(canvas);

                drawArrows(canvas, paddingLeft, paddingTop, innerWidth,
                        innerHeight);
            } finally {
                canvas.restore();
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Content size is the backplate drawable's intrinsic size plus padding, handed to
        // ViewUtils.clampMeasure with the spec and the suggested minimum.
        int widthContentSize = backplateDrawable.getIntrinsicWidth()
                + getPaddingLeft() + getPaddingRight();
        int widthMeasureSize = ViewUtils.clampMeasure(widthContentSize, widthMeasureSpec,
                getSuggestedMinimumWidth());

        int heightContentSize = backplateDrawable.getIntrinsicHeight()
                + getPaddingTop() + getPaddingBottom();
        int heightMeasureSize = ViewUtils.clampMeasure(heightContentSize,
                heightMeasureSpec, getSuggestedMinimumHeight());

        setMeasuredDimension(widthMeasureSize, heightMeasureSize);
    }

    @Override
    public void setAnimatedHighlightEnabled(boolean enable) {

        // Any running animation is stopped and the highlight reset to -1 first, so disabling
        // leaves no highlight.
        stopAnimation();

        if (enable) {

            int from, to;

            // Direction 1 sweeps the highlight left to right across the full width; -1 and 0 sweep
            // right to left, over getHighlightDurationMs.
            if (arrowDirection == 1) {

                from = 0;
                to = getWidth();
            } else {

                from = getWidth();
                to = 0;
            }

            long duration = topSliderSettings.getHighlightDurationMs();

            backplateAnimator.animateHighlight(this, from, to, duration);
        }
    }

    @Override
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        // The listener is also forwarded to the animator, so backplateAnimator must be set first.
        animatorListener = listener;

        backplateAnimator.setAnimatorListener(animatorListener);
    }

    public void setBackplateAnimator(BackplateAnimator animator) {
        backplateAnimator = animator;
    }

    @Override
    public void setBackplateListener(BackplateListener listener) {
        backplateListener = listener;
    }

    @Override
    public void setFadeArrowsBehindHighlight(boolean fade) {
        fadeArrowsBehindHighlight = fade;

        invalidate();
    }

    @Override
    public void setHighlightPosition(float position) {
        highlightPosition = position;

        invalidate();
    }

    @Override
    public void setOpened(boolean open) {
        opened = open;

        // The new animation starts at the current openedFactor, so reversing a half-finished open
        // begins where it is.
        backplateAnimator.reset();

        float targetFactor = open ? 1 : 0;
        // Duration scales with the distance left. Going from 0.5 with an open/close duration of
        // 400 ms takes 200 ms.
        long duration = (long) (Math.abs(targetFactor - openedFactor) * topSliderSettings
                .getOpenCloseDurationMs());

        backplateAnimator
                .animateOpenedFactor(this, openedFactor, targetFactor, duration);
    }

    @Override
    public void setOpenedFactor(float factor) {

        // Only edge crossings notify: reaching exactly 1 from below fires onBackplateOpened, and
        // leaving 1 fires onBackplateClosed at once, not on reaching 0. For example 0.9 to 1
        // opens, 1 to 0.95 closes, and 0.5 to 0 fires nothing.
        if (openedFactor < 1 && factor == 1) {

            if (backplateListener != null) {
                backplateListener.onBackplateOpened(this);
            }
        } else if (openedFactor == 1 && factor < 1) {

            if (backplateListener != null) {
                backplateListener.onBackplateClosed(this);
            }
        }

        openedFactor = factor;
        invalidate();
    }

    /**
     * Keeps the enabled flag; the colour is stored with its alpha replaced.
     */
    public void setOverlayColor(int color) {
        updateOverlayColor(overlayColorEnabled, color);
    }

    public void setOverlayColorEnabled(boolean enable) {
        updateOverlayColor(enable, overlayColor);
    }

    public void setTopSliderSettings(SliderMetrics settings) {
        topSliderSettings = settings;
    }
}
