/*
 * Builds an instrument's preview asset path: "Grand Piano" gives previews/grand_piano.mid,
 * lowercased with Locale.ENGLISH so the device locale cannot change it.
 */
package com.lansavia.xperia.blinds.sound;

import java.util.Locale;

import instrument.sound.player.preview.provider.PreviewAssetProvider;

public class AssetPreviewSource implements PreviewAssetProvider {

	@Override
	public String getAssetPath(String instrumentName) {
		StringBuilder builder = new StringBuilder(40);

		builder.append("previews/");
		builder.append(instrumentName.replace(' ', '_').toLowerCase(Locale.ENGLISH));
		builder.append(".mid");
		return builder.toString();
	}

}
