// Stand-in for the note/preview sound player library: a NotePlayer that loads notes from assets.
package instrument.sound.player.note;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;

import instrument.sound.player.note.provider.NoteAssetProvider;

/**
 * Loads each note from the provider's asset path; an asset that fails to open is logged and
 * returns 0.
 */
public class AssetNotePlayer extends NotePlayer {
    private final Context context;
    private final NoteAssetProvider provider;

    public AssetNotePlayer(Context context, NoteAssetProvider provider, String instrumentName,
            int lowNote, int highNote, int maxStreams, int streamType, float volume) {
        super(instrumentName, lowNote, highNote, maxStreams, streamType, volume);
        this.context = context;
        this.provider = provider;
    }

    @Override
    protected int loadNote(SoundPool pool, int note) {
        String path = provider.getAssetPath(instrumentName, note);
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(path);
            int soundId = pool.load(afd, 1);
            afd.close();
            return soundId;
        } catch (IOException e) {
            Log.w("AssetNotePlayer", "cannot open note asset " + path, e);
            return 0;
        }
    }
}
