package com.lansavia.xperia.common.util;

import android.view.View;

public class ViewUtils {

    /** Converts an x position inside sourceView into relativeToView's coordinates. */
    public static float relativeX(View sourceView, float sourceViewX, View relativeToView, int[] xyCoordinates) {
        // xyCoordinates is scratch space and is overwritten; the caller can reuse one array across
        // calls.
        if (xyCoordinates.length != 2) throw new IllegalArgumentException("xyArray must be a two-element int-array");

        sourceView.getLocationInWindow(xyCoordinates);
        // Saved before the second call overwrites the array.
        int sourceX = xyCoordinates[0];
        relativeToView.getLocationInWindow(xyCoordinates);

        // Source window x plus the offset, minus the target's window x. For example, a source at
        // 100, offset 10 and target at 40 give 70.
        return sourceX + sourceViewX - xyCoordinates[0];
    }

    /** Converts a y position inside sourceView into relativeToView's coordinates. */
    public static float relativeY(View sourceView, float sourceViewY, View relativeToView, int[] xyCoordinates) {
        if (xyCoordinates.length != 2) throw new IllegalArgumentException("xyArray must be a two-element int-array");

        sourceView.getLocationInWindow(xyCoordinates);
        int sourceY = xyCoordinates[1];
        relativeToView.getLocationInWindow(xyCoordinates);

        return sourceY + sourceViewY - xyCoordinates[1];
    }

    /**
     * Resolves a size against a parent's {@link View.MeasureSpec}.
     *
     * @param desiredSize preferred size
     * @param measureSpec measureSpec provided by a parent
     * @param minimum minimum allowed size
     * @return the spec size for EXACTLY, the smaller of the spec size and {@code desiredSize} for AT_MOST,
     *         otherwise {@code desiredSize}; never less than {@code minimum}
     */
    public static int clampMeasure(int desiredSize, int measureSpec, int minimum) {
        int clamped = desiredSize;
        switch (View.MeasureSpec.getMode(measureSpec)) {
            case View.MeasureSpec.UNSPECIFIED:
                break;
            case View.MeasureSpec.AT_MOST:
                clamped = Math.min(View.MeasureSpec.getSize(measureSpec), desiredSize);
                break;
            case View.MeasureSpec.EXACTLY:
                clamped = View.MeasureSpec.getSize(measureSpec);
                break;
        }
        // minimum wins over every mode, even EXACTLY: EXACTLY 50 with minimum 80 returns 80. An
        // unrecognised mode keeps desiredSize.
        return Math.max(clamped, minimum);
    }
}
