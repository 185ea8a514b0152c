/*
 * Settings fragment that replaces whatever is already on its preference screen with the
 * z1_settings XML, then handles two entries itself. Clicking sound_effect or blinds opens a
 * dedicated host activity, passing the fragment class name in the extra_fragment extra. A change
 * to sound_effect is written through BlindsPreferences. All other clicks and changes go to
 * LockscreenSettingsFragment.
 */
package com.lansavia.xperia.blinds;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.lansavia.xperia.blinds.settings.BlindsSettingsFragment;
import com.lansavia.xperia.blinds.settings.SoundEffectSettingsFragment;
import com.lansavia.xperia.common.LockscreenSettingsFragment;

public class XperiaZ1Settings extends LockscreenSettingsFragment {
    private static final String KEY_SOUND_EFFECT = "sound_effect";
    private static final String KEY_BLINDS = "blinds";

    /**
     * Found by key after the XML is added; if the XML lacks a key, the field is null and the
     * identity checks below never match it.
     */
    private Preference mSoundEffect;
    private Preference mBlinds;

    private void initPreferences() {
        mSoundEffect = findPreference(KEY_SOUND_EFFECT);
        mBlinds = findPreference(KEY_BLINDS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any entries already on the screen, such as ones added by the superclass onCreate,
        // so only z1_settings remains.
        if (getPreferenceScreen() != null) {
            getPreferenceScreen().removeAll();
        }
        addPreferencesFromResource(R.xml.z1_settings);
        // Must follow addPreferencesFromResource, or findPreference returns null for both keys.
        initPreferences();
    }

    /**
     * Returns true for the two launched screens without consulting the superclass; everything else
     * returns the superclass result.
     */
    @Override
    @Deprecated
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        boolean handled = true;
        if (preference == mSoundEffect) {
            Intent soundEffect = new Intent(getActivity(), SettingsActivitys.SoundEffectSettingsActivity.class);
            soundEffect.putExtra("extra_fragment", SoundEffectSettingsFragment.class.getName());
            startActivity(soundEffect);
        } else if (preference == mBlinds) {
            Intent blinds = new Intent(getActivity(), SettingsActivitys.BlindsSettingsActivity.class);
            blinds.putExtra("extra_fragment", BlindsSettingsFragment.class.getName());
            startActivity(blinds);
        } else {
            handled = super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return handled;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean handled = true;
        if (preference == mSoundEffect) {
            // Expects the sound_effect preference to deliver a Boolean. Returning true accepts the
            // change.
            BlindsPreferences.setSoundEffectEnabled(getActivity(), ((Boolean) newValue).booleanValue());
        } else {
            handled = super.onPreferenceChange(preference, newValue);
        }
        return handled;
    }
}
