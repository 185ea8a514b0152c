// Stand-in for the note/preview sound player library: a NotePlayer that loads notes from raw
// resources, skipping notes that have none.
package instrument.sound.player.note;

import android.content.Context;
import android.media.SoundPool;

import instrument.sound.player.note.provider.NoteRawProvider;

public class RawNotePlayer extends NotePlayer {
    private final Context context;
    private final NoteRawProvider provider;

    public RawNotePlayer(Context context, NoteRawProvider provider, String instrumentName,
            int lowNote, int highNote, int maxStreams, int streamType, float volume) {
        super(instrumentName, lowNote, highNote, maxStreams, streamType, volume);
        this.context = context;
        this.provider = provider;
    }

    @Override
    protected int loadNote(SoundPool pool, int note) {
        int resId = provider.getRawResId(context, instrumentName, note);
        return resId != 0 ? pool.load(context, resId, 1) : 0;
    }
}
