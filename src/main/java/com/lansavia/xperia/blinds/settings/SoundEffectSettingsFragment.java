/*
 * Runs the sound-effect settings screen. An action-bar switch turns sound effects on or off, and
 * the preferences below choose the instrument effect, the instrument and the note range. Values
 * are read from and written to BlindsPreferences rather than left to the preferences' own storage.
 * The instrument is picked in a single-choice dialog that plays a preview on each tap and saves
 * only on OK. onResume resyncs the switch with the stored flag, and the switch state enables or
 * disables the instrument-effect checkbox.
 */
package com.lansavia.xperia.blinds.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.lansavia.xperia.blinds.BlindsPreferences;
import com.lansavia.xperia.blinds.R;
import com.lansavia.xperia.blinds.sound.SourceFactory;
import com.lansavia.xperia.blinds.sound.Instruments;
import com.velvavex.support.ActionBarSwitchFragment;

import instrument.sound.player.preview.PreviewPlayer;

public class SoundEffectSettingsFragment extends ActionBarSwitchFragment implements
		Preference.OnPreferenceChangeListener {
	private CheckBoxPreference instrumentEffectPref;
	private Preference instrumentPref;
	/**
	 * Holds the dialog position. Item taps write it and the OK button reads it, so OK saves the
	 * last tapped item.
	 */
	private int instrumentIndex;
	private ListPreference noteRangePref;

	/**
	 * Creates a new preview player for each dialog. The player is released in the dismiss
	 * listener, which runs for OK, Cancel and back alike.
	 */
	private void showInstrumentDialog() {
		final Context context = getActivity();
		
		// 2 selects the raw resource preview source
		final PreviewPlayer previewPlayer = SourceFactory
				.createPreviewPlayer(context.getApplicationContext(), 2);
		
		
		// A stored value that is not in the list gives -1, so the dialog opens with no item
		// checked. Pressing OK without a tap then saves Instruments.defaultValue and shows
		// defaultDisplayName.
		instrumentIndex = Instruments.indexOfValue(context, BlindsPreferences.getInstrument(context));
		
		AlertDialog dialog = new AlertDialog.Builder(context).setSingleChoiceItems(
				Instruments.getDisplayNames(context), instrumentIndex,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int pos) {
						instrumentIndex = pos;
						
						// The preview is looked up by the internal name, not the display name,
						// because the preview sources build resource names from it.
						previewPlayer.play(Instruments.getName(context, pos));
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					
					// Cancel has nothing to undo: taps only changed instrumentIndex, which is
					// reloaded from BlindsPreferences the next time the dialog opens.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BlindsPreferences.setInstrument(context, Instruments.getValue(context, instrumentIndex));
						
						instrumentPref.setSummary(Instruments.getDisplayName(context, instrumentIndex));
					}
				}).create();
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				previewPlayer.release();
			}
		});
		
		dialog.show();
	}

	@Override
	protected void onSwitchChanged(boolean value) {
		super.onSwitchChanged(value);
		BlindsPreferences.setSoundEffectEnabled(getActivity(), value);
		
		// The instrument-effect checkbox is usable only while sound effects are on, matching the
		// enabled state set in onCreate.
		instrumentEffectPref.setEnabled(value);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();
		addPreferencesFromResource(R.xml.sound_effect_settings);

		instrumentEffectPref = (CheckBoxPreference) findPreference("instrument_effect");
		instrumentEffectPref.setChecked(BlindsPreferences.isInstrumentEffectEnabled(activity));
		instrumentEffectPref.setEnabled(BlindsPreferences.isSoundEffectEnabled(activity));
		instrumentPref = findPreference("instrument");
		instrumentPref.setSummary(Instruments.getDisplayNameForValue(activity, BlindsPreferences.getInstrument(activity)));
		
		noteRangePref = (ListPreference) findPreference("note_range");
		noteRangePref.setValue(BlindsPreferences.getNoteRange(activity));

		// getEntry looks up the label for the value just set, so it must come after setValue.
		noteRangePref.setSummary(noteRangePref.getEntry());
		
		noteRangePref.setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean retVal = false;
		if (preference == noteRangePref) {
			String newSelectedRange = (String) newValue;
			BlindsPreferences.setNoteRange(getActivity(), newSelectedRange);
			
			// Finds the label for the new value. For example, with entry values low, mid and high
			// and a new value of mid, the loop stops at index 1.
			CharSequence[] values = noteRangePref.getEntryValues();
			int index = 0;
			for (; index < values.length; index++) {
				if (values[index].equals(newSelectedRange))
					break;
			}
			// A value that is not listed leaves index equal to the array length; it is reset to 0
			// so the first label is shown instead of overrunning entries.
			index = index >= values.length ? 0 : index;
			
			CharSequence[] entries = noteRangePref.getEntries();

			// Show the summary
			noteRangePref.setSummary(entries[index]);

			retVal = true;
		}
		// True lets the list preference take the new value; any other preference is rejected.
		return retVal;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		Activity activity = getActivity();
		// The checkbox has already toggled when this runs, so isChecked is its new state. A click
		// on the instrument preference opens the picker dialog instead.
		if (preference == instrumentEffectPref) {
			BlindsPreferences.setInstrumentEffectEnabled(activity, instrumentEffectPref
					.isChecked());
		} else if (preference == instrumentPref) {
			showInstrumentDialog();
		}

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Refreshes the switch on every resume, so it matches the stored flag even if the flag
		// changed while this screen was hidden.
		setSwitchChecked(BlindsPreferences.isSoundEffectEnabled(getActivity()));
	}
}
