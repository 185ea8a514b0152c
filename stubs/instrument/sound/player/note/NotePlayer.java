// Stand-in for the note/preview sound player library: plays an instrument's notes from one
// SoundPool. Subclasses say where one note's sound is loaded from.
package instrument.sound.player.note;

import android.media.SoundPool;
import android.util.SparseIntArray;

public abstract class NotePlayer {
    protected final String instrumentName;
    private final int lowNote;
    private final int highNote;
    private final float volume;
    private final SoundPool soundPool;
    private final SparseIntArray soundIds = new SparseIntArray();

    protected NotePlayer(String instrumentName, int lowNote, int highNote, int maxStreams,
            int streamType, float volume) {
        this.instrumentName = instrumentName;
        this.lowNote = Math.min(lowNote, highNote);
        this.highNote = Math.max(lowNote, highNote);
        this.volume = volume;
        this.soundPool = new SoundPool(maxStreams, streamType, 0);
    }

    /** Loads every note of the range. */
    public void load() {
        for (int note = lowNote; note <= highNote; note++) {
            int soundId = loadNote(soundPool, note);
            if (soundId != 0) {
                soundIds.put(note, soundId);
            }
        }
    }

    /** Plays the note if its sound was loaded. */
    public void play(int note) {
        int soundId = soundIds.get(note);
        if (soundId != 0) {
            soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
        }
    }

    public void release() {
        soundPool.release();
    }

    /** Loads one note into the pool; returns its sound id, or 0 when the note has no sound. */
    protected abstract int loadNote(SoundPool pool, int note);
}
