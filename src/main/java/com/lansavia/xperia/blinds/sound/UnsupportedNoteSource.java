package com.lansavia.xperia.blinds.sound;

import instrument.sound.player.note.provider.NoteFileProvider;

/**
 * File based notes are not supported; this method has to be re-defined to
 * return the path of the note file.
 */
public class UnsupportedNoteSource implements NoteFileProvider {

	@Override
	public String getFilePath(String instrumentName, int note) {
		// Always throws, whatever the name or note, so no file path is ever returned.
		throw new UnsupportedOperationException(
				"This method is not supported yet,  please re-define this method.");
	}

}
