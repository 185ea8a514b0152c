/*
 * Offers a font-size factor on a seek bar in a dialog. The bar has 9 positions, and each progress
 * value maps to (5 + progress) / 10. The dialog starts at the stored factor rounded to tenths.
 * While the bar moves, a sample text is resized and labelled with the factor. On OK the factor is
 * offered to the change listener and kept only if accepted.
 */
package com.velvavex.support.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvavex.support.AppResources;

/**
 * A dialog that picks a font size factor from 0.5 to 1.3 in steps of 0.1 and shows a sample at
 * that size. On OK the change listener gets the factor as a String (String.valueOf(float)).
 */
public class FontSizePreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    // factor = (MIN_TENTHS + progress) / 10; up to 1.3 the time with its AM/PM stays on one
    // 320 dp row in every offered clock font
    private static final int MIN_TENTHS = 5;
    /**
     * This gives a seek bar maximum of MAX_TENTHS - MIN_TENTHS = 8.
     */
    private static final int MAX_TENTHS = 13;
    private static final float SAMPLE_BASE_SIZE = 20f;

    private boolean mSpMode;
    /**
     * Set by setSizeValue or by an accepted OK. It is only used to place the bar when the dialog
     * opens.
     */
    private float mSize = 1.0f;

    private SeekBar mSeekBar;
    private TextView mSample;

    public FontSizePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(AppResources.Layout.font_size_dialog);
    }

    /** When on, the sample's base size is in sp; otherwise in px. */
    public void setSpMode(boolean spMode) {
        mSpMode = spMode;
    }

    public void setSizeValue(float size) {
        mSize = size;
    }

    private static float factorForProgress(int progress) {
        return (MIN_TENTHS + progress) / 10f;
    }

    private void showSample(float factor) {
        mSample.setText(String.valueOf(factor));
        // The sample is 20 units at factor 1 and 10 at factor 0.5. The units are sp or px,
        // depending on setSpMode.
        mSample.setTextSize(mSpMode ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, SAMPLE_BASE_SIZE * factor);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        mSample = (TextView) view.findViewById(AppResources.Id.font_size);
        mSeekBar = (SeekBar) view.findViewById(AppResources.Id.seekbar);
        // The maximum is set before the progress, so the progress is checked against this bar's
        // own range.
        mSeekBar.setMax(MAX_TENTHS - MIN_TENTHS);
        // Rounding absorbs float error; for example 1.1f * 10 is 11.000001, which rounds to
        // progress 6. Factors outside 0.5–1.3 fall outside the bar's range, which the SeekBar
        // clamps.
        mSeekBar.setProgress(Math.round(mSize * 10) - MIN_TENTHS);
        mSeekBar.setOnSeekBarChangeListener(this);
        showSample(factorForProgress(mSeekBar.getProgress()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        showSample(factorForProgress(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            float factor = factorForProgress(mSeekBar.getProgress());
            // The listener gets a String, and mSize changes only if the listener accepts it.
            if (callChangeListener(String.valueOf(factor))) {
                mSize = factor;
            }
        }
    }
}
