/*
 * Finds an instrument's preview raw resource by name in the app package: "Grand Piano" gives
 * raw/grand_piano_preview. A result of 0 means no such resource exists.
 */
package com.lansavia.xperia.blinds.sound;

import android.content.Context;

import java.util.Locale;

import instrument.sound.player.preview.provider.PreviewRawProvider;

public class RawPreviewSource implements PreviewRawProvider {

	@Override
	public int getRawResId(Context context, String instrumentName) {
		String resourceName = context.getPackageName() + ":raw/" + instrumentName.replace(' ', '_').toLowerCase(Locale.ENGLISH) + "_preview";
		return context.getResources().getIdentifier(resourceName, null, null);
	}

}
