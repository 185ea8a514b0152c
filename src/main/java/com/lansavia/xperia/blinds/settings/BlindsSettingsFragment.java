/*
 * Builds the blinds settings screen from an XML preference resource, loads each control's current
 * value from BlindsPreferences, and writes each user change back through BlindsPreferences. The
 * two count sliders use adapters that map zero-based slider progress onto a minimum-to-maximum
 * range. That range is read from integer resources in onCreate before the adapters are attached.
 * Slider and colour changes arrive through onPreferenceChange, while checkbox toggles arrive
 * through onPreferenceTreeClick.
 */
package com.lansavia.xperia.blinds.settings;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.lansavia.xperia.blinds.BlindsPreferences;
import com.lansavia.xperia.blinds.R;
import com.velvavex.support.preference.ValueAdjusterDialogPreference;
import com.velvavex.support.preference.colorpicker.ColorPickerPreference;

public class BlindsSettingsFragment extends PreferenceFragment implements
		Preference.OnPreferenceChangeListener {

	private ValueAdjusterDialogPreference blindsCountPref;
	private ValueAdjusterDialogPreference affectedBlindsPref;
	private CheckBoxPreference drawAreaPref;
	private CheckBoxPreference shadowEnabledPref;

	private ColorPickerPreference shadowColorPref;

	private ColorPickerPreference backgroundColorPref;

	/**
	 * Slider bounds are read in onCreate. The adapters below read these fields on every call, so
	 * the fields hold zero until onCreate has run.
	 */
	private int minBlinds;
	private int maxBlinds;
	private int minAffectedBlinds;
	private int maxAffectedBlinds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.addPreferencesFromResource(R.xml.blinds_settings);

		// These are loaded before any adapter is attached, because every adapter method adds or
		// subtracts these minimums.
		minBlinds = getResources().getInteger(R.integer.min_number_of_blinds);
		maxBlinds = getResources().getInteger(R.integer.max_number_of_blinds);
		minAffectedBlinds = getResources().getInteger(R.integer.min_number_of_affected_blinds);
		maxAffectedBlinds = getResources().getInteger(R.integer.max_number_of_affected_blinds);
		
		blindsCountPref = (ValueAdjusterDialogPreference) findPreference("number_of_blinds");
		blindsCountPref.setShowValue(true);
		blindsCountPref.setValueAdapter(blindsCountAdapter);
		// The starting value comes from BlindsPreferences rather than from the preference's own
		// storage, and the summary is set by hand so it shows that value.
		int blindsCount = BlindsPreferences.getNumberOfBlinds(getActivity());
		blindsCountPref.setValue(blindsCount);
		blindsCountPref.setSummary(String.valueOf(blindsCount));
		
		blindsCountPref.setOnPreferenceChangeListener(this);
		
		affectedBlindsPref = (ValueAdjusterDialogPreference) findPreference("number_of_affected_blinds");
		affectedBlindsPref.setShowValue(true);
		affectedBlindsPref.setValueAdapter(affectedBlindsAdapter);
		
		int affectedBlindsCount = BlindsPreferences.getNumberOfAffectedBlinds(getActivity());
		affectedBlindsPref.setValue(affectedBlindsCount);
		affectedBlindsPref.setSummary(String.valueOf(affectedBlindsCount));
		
		affectedBlindsPref.setOnPreferenceChangeListener(this);
		
		drawAreaPref = (CheckBoxPreference) findPreference("draw_area_of_effect");
		// Checkbox states are loaded here but saved in onPreferenceTreeClick, not through a change
		// listener.
		drawAreaPref.setChecked(BlindsPreferences.isDrawAreaOfEffect(getActivity()));
		
		shadowEnabledPref = (CheckBoxPreference) findPreference("enable_shadow");
		shadowEnabledPref.setChecked(BlindsPreferences.isShadowEnabled(getActivity()));
		
		shadowColorPref = (ColorPickerPreference) findPreference("shadow_color");
		// The colour pickers get no starting value here; only their changes are handled, in
		// onPreferenceChange.
		shadowColorPref.setOnPreferenceChangeListener(this);
		
		backgroundColorPref = (ColorPickerPreference) findPreference("background_color");
		backgroundColorPref.setOnPreferenceChangeListener(this);
	}
	
	
	/**
	 * Maps slider progress 0..(max-min) onto blind counts min..max. For example, with a minimum of
	 * 2 and a maximum of 20, the slider spans 0 to 18, progress 3 gives 5 blinds, and a stored 5
	 * maps back to progress 3.
	 */
	private ValueAdjusterDialogPreference.ValueAdapter blindsCountAdapter = new ValueAdjusterDialogPreference.ValueAdapter() {

		@Override
		public int getMaxProgress() {
			return maxBlinds - minBlinds;
		}

		@Override
		public Object getValueForProgress(int progress) {
			return minBlinds + progress;
		}

		@Override
		public String getDisplayText(Object object) {
			// Values built by getValueForProgress are boxed Integers, so this cast holds for them.
			return ((Integer) object).toString();
		}

		@Override
		public int getProgressForValue(Object object) {
			return (Integer) object - minBlinds;
		}
	};

	/**
	 * Uses the same offset mapping as blindsCountAdapter, but over the affected-blinds bounds.
	 */
	private ValueAdjusterDialogPreference.ValueAdapter affectedBlindsAdapter = new ValueAdjusterDialogPreference.ValueAdapter() {
		
		@Override
		public int getMaxProgress() {
			return maxAffectedBlinds - minAffectedBlinds;
		}
		
		@Override
		public Object getValueForProgress(int progress) {
			return minAffectedBlinds + progress;
		}
		
		@Override
		public String getDisplayText(Object object) {
			return ((Integer) object).toString();
		}
		
		@Override
		public int getProgressForValue(Object object) {
			return (Integer) object - minAffectedBlinds;
		}
	};

	/**
	 * Saves the new value through BlindsPreferences and updates the summary. Only the two count
	 * sliders return true, which lets those preferences take the new value. Colour changes are
	 * saved but return false, so the picker preference is not updated by this change. Any other
	 * preference is rejected.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if(preference == blindsCountPref)
		{
			int val = (Integer) newValue;
			
			// Save
			BlindsPreferences.setNumberOfBlinds(getActivity(), val);
			// Show the summary
			blindsCountPref.setSummary(String.valueOf(val));
		}
		else if(preference == affectedBlindsPref)
		{
			int val = (Integer)newValue;
			
			//Save
			BlindsPreferences.setNumberOfAffectedBlinds(getActivity(), val);
			affectedBlindsPref.setSummary(String.valueOf(val));
		}
		else if(preference == shadowColorPref)
		{
			// The colour arrives boxed; a non-Integer value here would throw ClassCastException.
			int color = (Integer) newValue;
			
			BlindsPreferences.setShadowColor(getActivity(), color);
			return false;
		}
		else if(preference == backgroundColorPref)
		{
			int color = (Integer) newValue;
			
			BlindsPreferences.setBackgroundColor(getActivity(), color);
			return false;
		}
		else
			return false;
		
		return true;
	}


	/**
	 * Saves a checkbox's state when it is clicked. The checkbox has already toggled itself before
	 * this callback runs, so isChecked gives the new state. Returning false leaves the click to
	 * the default handling.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		if(preference == drawAreaPref)
		{
			BlindsPreferences.setDrawAreaOfEffect(getActivity(), drawAreaPref.isChecked());
		}
		else if(preference == shadowEnabledPref)
		{
			BlindsPreferences.setShadowEnabled(getActivity(), shadowEnabledPref.isChecked());
		}
		
		return false;
	}
	
	
}
