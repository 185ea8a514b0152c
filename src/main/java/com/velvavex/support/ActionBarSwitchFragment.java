/*
 * Base preference screen that puts an on/off switch in the activity's action bar. The switch is
 * built once the activity exists, set as the custom view on every start, and its changes go to
 * onSwitchChanged for subclasses.
 */
package com.velvavex.support;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

public class ActionBarSwitchFragment extends PreferenceFragment implements CompoundButton.OnCheckedChangeListener {
    private Switch switchView;

    protected void onSwitchChanged(boolean isChecked) {
    }

    /**
     * Valid only after onActivityCreated, since switchView is null until then.
     */
    protected void setSwitchChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity context = getActivity();
        switchView = new Switch(context);
        final int padding = context.getResources().getDimensionPixelSize(AppResources.Dimen.action_bar_switch_padding);
        switchView.setPadding(0, 0, padding, 0);
        switchView.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Ignores events from any other button this listener is attached to.
        if (view == switchView) {
            onSwitchChanged(isChecked);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        final ActionBar actionBar = getActivity().getActionBar();
        // The second argument is a mask, so only the custom-view flag turns on and other display
        // options stay as they are.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(switchView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }
}
