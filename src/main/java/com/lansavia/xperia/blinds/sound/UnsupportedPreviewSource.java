/*
 * File-path preview provider that SourceFactory uses for source 1. Every call throws
 * UnsupportedOperationException, so file-based previews fail unless a subclass overrides
 * getFilePath.
 */
package com.lansavia.xperia.blinds.sound;

import instrument.sound.player.preview.provider.PreviewFileProvider;

/**
 * This class is for overriding purposes.
 * 
 */
public class UnsupportedPreviewSource implements PreviewFileProvider {

	@Override
	public String getFilePath(String instrumentName) {
		throw new UnsupportedOperationException(
				"This method is not supported yet,  please re-define this method.");
	}

}
