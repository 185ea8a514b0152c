package com.lansavia.xperia.blinds.sound;

import android.content.Context;

import com.lansavia.xperia.blinds.BlindsPreferences;
import com.velvavex.core.sdk.GlobalSettings;

import instrument.sound.player.note.AssetNotePlayer;
import instrument.sound.player.note.FileNotePlayer;
import instrument.sound.player.note.NotePlayer;
import instrument.sound.player.note.RawNotePlayer;
import instrument.sound.player.preview.AssetPreviewPlayer;
import instrument.sound.player.preview.FilePreviewPlayer;
import instrument.sound.player.preview.PreviewPlayer;
import instrument.sound.player.preview.RawPreviewPlayer;

/**
 * Maps an integer source code (0 asset, 1 file, 2 raw) to a new preview or note player on each
 * call.
 */
public class SourceFactory {
	
	/**
	 * @param context				A context, application context would do.
	 * @param source				The source of the previews, they can be
	 * 								<ul>
	 * 									<li>0: an {@link AssetPreviewSource}. See {@link AssetPreviewPlayer} for details</li>
	 * 									<li>1: an {@link UnsupportedPreviewSource}. See {@link FilePreviewPlayer} for details</li>
	 * 									<li>2: an {@link RawPreviewSource}. See {@link RawPreviewPlayer} for details</li>
	 * 								</ul>
	 * @return						The preview player to use.
	 */
	public static PreviewPlayer createPreviewPlayer(Context context, int source) {
		
		switch(source)
		{
		case 0:
			// All three preview players get the same 1, 3 and 1.0f arguments; only the backing
			// source differs.
			return new AssetPreviewPlayer(context, new AssetPreviewSource(),
					1, 3, 1.0f);
		case 1:
			// Source 1 pairs the file player with a source whose getFilePath always throws.
			return new FilePreviewPlayer(new UnsupportedPreviewSource(), 1, 3, 1.0f);
		case 2:
			return new RawPreviewPlayer(context, new RawPreviewSource(), 1, 3, 1.0f);
		// Any code outside 0 to 2 throws. The message names constants rather than the numeric
		// codes.
		default:
			throw new IllegalArgumentException("Preview source can only be one of PREVIEW_SOURCE_ASSET, PREVIEW_SOURCE_FILE and PREVIEW_SOURCE_RAW!");
		}
	}
	
	/**
	 * @param context				A context; its application context is used to read the global sound settings.
	 * @param source				The source of the notes, they can be
	 * 								<ul>
	 * 									<li>0: an {@link AssetNoteSource}. See {@link AssetNotePlayer} for details</li>
	 * 									<li>1: an {@link UnsupportedNoteSource}. See {@link FileNotePlayer} for details</li>
	 * 									<li>2: an {@link RawNoteSource}. See {@link RawNotePlayer} for details</li>
	 * 								</ul>
	 * @return						The note player to use.
	 */
	public static NotePlayer createNotePlayer(Context context, int source) {
		// Stream type and volume are read once here, from the application context. A player built
		// earlier keeps the old values.
		Context appContext = context.getApplicationContext();
		int streamType = GlobalSettings.getStreamType(appContext);
		float volume = GlobalSettings.getSoundVolume(appContext);
		String instrumentName = BlindsPreferences.getInstrumentName(context);
		// bounds must hold at least two entries. The first two are passed, in order, to whichever
		// player is built.
		int[] bounds = BlindsPreferences.getNoteRangeBounds(context);
		
		
		
		switch(source)
		{
		case 0:
			// Instrument, bounds, 30, stream type and volume are identical for all three note
			// players; only the source differs.
			return new AssetNotePlayer(context, new AssetNoteSource(),
						instrumentName,
						bounds[0], bounds[1], 30, streamType, volume);
		case 1:
			return new FileNotePlayer(new UnsupportedNoteSource(), instrumentName,
					bounds[0], bounds[1], 30, streamType, volume);
		case 2:
			return new RawNotePlayer(context, new RawNoteSource(), instrumentName,
					bounds[0], bounds[1], 30, streamType, volume);
		default:
			throw new IllegalArgumentException("Note source can only be one of NOTE_SOURCE_ASSET, NOTE_SOURCE_FILE and NOTE_SOURCE_RAW!");
		}
	}
}
