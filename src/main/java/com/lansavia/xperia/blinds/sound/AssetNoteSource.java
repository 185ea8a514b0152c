/*
 * Builds one note's asset path: "Grand Piano" and note 60 give notes/grand_piano/note_60.mid.
 * Locale.ENGLISH keeps the lowercasing independent of the device locale.
 */
package com.lansavia.xperia.blinds.sound;

import java.util.Locale;

import instrument.sound.player.note.provider.NoteAssetProvider;

public class AssetNoteSource implements NoteAssetProvider {
	
	@Override
	public String getAssetPath(String instrumentName, int note) {
		StringBuilder builder = new StringBuilder(50);
		
		
		builder.append("notes/");
		builder.append(instrumentName.replace(' ', '_').toLowerCase(Locale.ENGLISH));
		builder.append('/');
		builder.append("note_" + note + ".mid");
		
		return builder.toString();
	}

}
