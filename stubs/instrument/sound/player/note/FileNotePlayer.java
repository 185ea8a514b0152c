// Stand-in for the note/preview sound player library: a NotePlayer that loads notes from files.
package instrument.sound.player.note;

import android.media.SoundPool;

import instrument.sound.player.note.provider.NoteFileProvider;

public class FileNotePlayer extends NotePlayer {
    private final NoteFileProvider provider;

    public FileNotePlayer(NoteFileProvider provider, String instrumentName, int lowNote,
            int highNote, int maxStreams, int streamType, float volume) {
        super(instrumentName, lowNote, highNote, maxStreams, streamType, volume);
        this.provider = provider;
    }

    @Override
    protected int loadNote(SoundPool pool, int note) {
        return pool.load(provider.getFilePath(instrumentName, note), 1);
    }
}
