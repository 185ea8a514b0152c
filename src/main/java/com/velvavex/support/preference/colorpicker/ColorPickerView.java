/*
 * Draws a colour picker: a saturation/value square for the current hue and a vertical hue bar,
 * laid out in onSizeChanged. The colour is held as HSV in mHsv plus a separate alpha. setColor
 * replaces both without telling the listener. A touch changes either the hue or the
 * saturation/value, depending on where the gesture began, then redraws and reports the HSV colour
 * with the kept alpha.
 */
package com.velvavex.support.preference.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A hue/saturation/value picker: a saturation (left to right) by value (top to bottom) square in
 * the current hue, and a hue bar on the right. Touching either reports the colour at that point;
 * the alpha of the last setColor is kept.
 */
public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Red appears at both ends so the bar runs continuously through hues 0 to 360, top to bottom.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};

    /**
     * Hue in degrees, saturation and value, each 0–1; it starts as white.
     */
    private final float[] mHsv = {0f, 0f, 1f};
    private int mAlpha = 0xff;
    private OnColorChangedListener mListener;

    /**
     * The hue bar is 30 dp wide, and the marker circle's radius is a quarter of that.
     */
    private final float mHueWidth;
    private final RectF mSvRect = new RectF();
    private final RectF mHueRect = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHuePaint = new Paint();
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mTrackingHue;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHueWidth = 30 * density;
        mMarkerPaint.setStyle(Paint.Style.STROKE);
        mMarkerPaint.setStrokeWidth(2 * density);
        mMarkerPaint.setColor(Color.GRAY);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    /** Shows the colour without reporting it. */
    public void setColor(int color) {
        mAlpha = Color.alpha(color);
        Color.colorToHSV(color, mHsv);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A gap of a third of the bar width separates the square from the bar. At w = 300 px and
        // hueWidth = 30, the square spans 0–260 and the bar spans 270–300.
        mSvRect.set(0, 0, w - mHueWidth * 4 / 3, h);
        mHueRect.set(w - mHueWidth, 0, w, h);
        mHuePaint.setShader(new LinearGradient(0, 0, 0, h, HUES, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Full saturation and value give the pure hue at the square's top-right corner.
        int hue = Color.HSVToColor(new float[] {mHsv[0], 1f, 1f});
        Shader saturation = new LinearGradient(mSvRect.left, 0, mSvRect.right, 0, Color.WHITE, hue, Shader.TileMode.CLAMP);
        Shader value = new LinearGradient(0, mSvRect.top, 0, mSvRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        // Multiplying a white-to-hue horizontal gradient by a white-to-black vertical one gives
        // saturation along x and value falling along y.
        mPaint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(mSvRect, mPaint);
        canvas.drawRect(mHueRect, mHuePaint);

        float x = mSvRect.left + mHsv[1] * mSvRect.width();
        // Value 1 is at the top and 0 at the bottom, matching the touch mapping below.
        float y = mSvRect.top + (1f - mHsv[2]) * mSvRect.height();
        canvas.drawCircle(x, y, mHueWidth / 4, mMarkerPaint);
        y = mHueRect.top + mHsv[0] / 360f * mHueRect.height();
        canvas.drawLine(mHueRect.left, y, mHueRect.right, y, mMarkerPaint);
    }

    private static float fraction(float pos, float start, float length) {
        // Clamped to 0–1, so dragging past an edge pins the colour at that edge.
        return Math.max(0f, Math.min(1f, (pos - start) / length));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The target is chosen only on ACTION_DOWN, so a drag that starts in the bar keeps
            // changing hue even over the square. Touches in the gap count as the square.
            mTrackingHue = x >= mHueRect.left;
        }
        if (mTrackingHue) {
            mHsv[0] = fraction(y, mHueRect.top, mHueRect.height()) * 360f;
        } else {
            mHsv[1] = fraction(x, mSvRect.left, mSvRect.width());
            mHsv[2] = 1f - fraction(y, mSvRect.top, mSvRect.height());
        }
        invalidate();
        if (mListener != null) {
            // The alpha from the last setColor is reused, because touches only change HSV.
            mListener.onColorChanged(Color.HSVToColor(mAlpha, mHsv));
        }
        // Returning true consumes ACTION_DOWN, so the view receives the move events that follow.
        return true;
    }
}
