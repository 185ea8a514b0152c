/*
 * Edits an int colour in a dialog, with a picker view, old and new colour panels and a hex text
 * field kept in step. The picker and the text field both update the working colour mNewColor.
 * Picker changes are written into the text, and valid text is pushed back into the picker. A guard
 * on equal colours stops the two from looping. Only an accepted OK copies the working colour to
 * the stored value and persists it.
 */
package com.velvavex.support.preference.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.velvavex.support.AppResources;

/**
 * A colour chosen in a dialog: a picker, the old and the new colour side by side, and a hex field
 * (#AARRGGBB or #RRGGBB; anything else is ignored). On OK the change listener gets the new colour
 * as an Integer; if accepted it is persisted.
 */
public class ColorPickerPreference extends DialogPreference implements ColorPickerView.OnColorChangedListener, TextWatcher {
    /**
     * The fallback when no persisted value exists and no default has been applied yet.
     */
    private int mValue = Color.WHITE;
    /**
     * The colour being edited while the dialog is open; it is reset to mValue on every opening.
     */
    private int mNewColor;

    private ColorPickerView mPickerView;
    private View mNewColorPanel;
    private EditText mHexVal;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(AppResources.Layout.dialog_color_picker);
    }

    /** android:defaultValue may be a colour ("#AARRGGBB", "#RRGGBB", @color/...) or an integer. */
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        String value = a.getString(index);
        return value.startsWith("#") ? Color.parseColor(value) : a.getInt(index, Color.WHITE);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When restoring, the current mValue is the fallback for a missing persisted int.
        // Otherwise the default from onGetDefaultValue, an Integer, is used.
        mValue = restorePersistedValue ? getPersistedInt(mValue) : (Integer) defaultValue;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        mNewColor = mValue;
        mPickerView = (ColorPickerView) view.findViewById(AppResources.Id.color_picker_view);
        mPickerView.setColor(mValue);
        mPickerView.setOnColorChangedListener(this);
        view.findViewById(AppResources.Id.old_color_panel).setBackgroundColor(mValue);
        mNewColorPanel = view.findViewById(AppResources.Id.new_color_panel);
        mNewColorPanel.setBackgroundColor(mValue);
        mHexVal = (EditText) view.findViewById(AppResources.Id.hex_val);
        mHexVal.setText(toHex(mValue));
        // The watcher is added after setText, so the initial text does not trigger
        // afterTextChanged.
        mHexVal.addTextChangedListener(this);
    }

    private static String toHex(int color) {
        // %08X prints the int as eight unsigned hex digits, so the colour 0xFF112233 becomes
        // "#FF112233" even though the int is negative.
        return String.format("#%08X", color);
    }

    /** Returns the colour written as #AARRGGBB or #RRGGBB (opaque), or null for anything else. */
    private static Integer parseHex(String text) {
        // Only exactly 6 or 8 hex digits after a single '#' are accepted, so partly typed text
        // returns null and is ignored.
        if (!text.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")) {
            return null;
        }
        return Color.parseColor(text);
    }

    @Override
    public void onColorChanged(int color) {
        mNewColor = color;
        mNewColorPanel.setBackgroundColor(color);
        // The watcher sees the same colour again and leaves it be.
        mHexVal.setText(toHex(color));
    }

    @Override
    public void afterTextChanged(Editable s) {
        Integer color = parseHex(s.toString());
        // Unboxing compares colour values. When the text was just set from the picker, the colour
        // is equal and the picker is not set again, which prevents a loop.
        if (color != null && color != mNewColor) {
            mNewColor = color;
            mNewColorPanel.setBackgroundColor(color);
            mPickerView.setColor(color);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // The listener is only asked on OK, and the colour is only stored and persisted if it
        // agrees.
        if (positiveResult && callChangeListener(mNewColor)) {
            mValue = mNewColor;
            persistInt(mValue);
        }
    }
}
