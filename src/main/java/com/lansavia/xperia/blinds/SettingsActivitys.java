/*
 * Two empty FragmentHostActivity subclasses, giving each settings screen its own activity class.
 */
package com.lansavia.xperia.blinds;

public class SettingsActivitys {
	public static final class BlindsSettingsActivity extends com.velvavex.support.FragmentHostActivity {}
	
	public static final class SoundEffectSettingsActivity extends com.velvavex.support.FragmentHostActivity {}
}
