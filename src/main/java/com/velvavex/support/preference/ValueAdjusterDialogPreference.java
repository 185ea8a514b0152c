/*
 * Edits an arbitrary value through a seek bar in a dialog. A ValueAdapter supplied by the caller
 * maps progress to values and values to progress and display text. Opening the dialog places the
 * bar at the current value's progress. Every move, and the initial binding, relabels the text from
 * the value at the bar's position. On OK that value is offered to the change listener and stored
 * only if accepted. setValueAdapter must be called before the dialog opens.
 */
package com.velvavex.support.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvavex.support.AppResources;

/**
 * A dialog with a seek bar whose positions a ValueAdapter maps to values. On OK the value of the
 * chosen position goes to the change listener; if accepted it becomes this preference's value.
 */
public class ValueAdjusterDialogPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

    /** Maps seek bar positions 0..getMaxProgress() to values and back. */
    public interface ValueAdapter {
        int getMaxProgress();

        Object getValueForProgress(int progress);

        String getDisplayText(Object value);

        /**
         * Used once per opening to place the bar at the current value.
         */
        int getProgressForValue(Object value);
    }

    private ValueAdapter mValueAdapter;
    /**
     * Only changed by setValue or by an accepted OK; it is never persisted here.
     */
    private Object mValue;
    /**
     * When off, the label is hidden but is still updated on every move.
     */
    private boolean mShowValue;

    private SeekBar mSeekBar;
    private TextView mValueText;

    public ValueAdjusterDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(AppResources.Layout.value_adjuster_dialog);
    }

    public void setShowValue(boolean showValue) {
        mShowValue = showValue;
    }

    public void setValueAdapter(ValueAdapter valueAdapter) {
        mValueAdapter = valueAdapter;
    }

    public void setValue(Object value) {
        mValue = value;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        mValueText = (TextView) view.findViewById(AppResources.Id.value);
        mValueText.setVisibility(mShowValue ? View.VISIBLE : View.GONE);
        mSeekBar = (SeekBar) view.findViewById(AppResources.Id.seekbar);
        // The maximum is set before the progress, so the progress is not clamped against the bar's
        // default range.
        mSeekBar.setMax(mValueAdapter.getMaxProgress());
        mSeekBar.setProgress(mValueAdapter.getProgressForValue(mValue));
        mSeekBar.setOnSeekBarChangeListener(this);
        // The label shows the value at the bar's position, not mValue itself. If the adapter does
        // not map back exactly, the label shows the nearest value the bar can hold.
        mValueText.setText(mValueAdapter.getDisplayText(mValueAdapter.getValueForProgress(mSeekBar.getProgress())));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mValueText.setText(mValueAdapter.getDisplayText(mValueAdapter.getValueForProgress(progress)));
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
            // The value is recomputed from the final position, so intermediate moves are never
            // offered to the listener.
            Object newValue = mValueAdapter.getValueForProgress(mSeekBar.getProgress());
            if (callChangeListener(newValue)) {
                mValue = newValue;
            }
        }
    }
}
