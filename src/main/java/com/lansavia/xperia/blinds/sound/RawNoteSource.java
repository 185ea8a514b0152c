/*
 * Finds a note's raw resource by name in the app package: "Grand Piano" and note 60 give
 * raw/grand_piano_note_60. getIdentifier returns 0 when no such resource exists.
 */
package com.lansavia.xperia.blinds.sound;

import android.content.Context;

import java.util.Locale;

import instrument.sound.player.note.provider.NoteRawProvider;

public class RawNoteSource implements NoteRawProvider {

	@Override
	public int getRawResId(Context context, String instrumentName, int note) {
		String resourceName = context.getPackageName() + ":raw/" + instrumentName.replace(' ', '_').toLowerCase(Locale.ENGLISH)
				+ "_note_" + note;
		return context.getResources().getIdentifier(resourceName, null, null);
	}

}
