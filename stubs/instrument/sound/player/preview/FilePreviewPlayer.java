// Stand-in for the note/preview sound player library: a PreviewPlayer that loads previews from
// files.
package instrument.sound.player.preview;

import android.media.SoundPool;

import instrument.sound.player.preview.provider.PreviewFileProvider;

public class FilePreviewPlayer extends PreviewPlayer {
    private final PreviewFileProvider provider;

    public FilePreviewPlayer(PreviewFileProvider provider, int maxStreams, int streamType,
            float volume) {
        super(maxStreams, streamType, volume);
        this.provider = provider;
    }

    @Override
    protected int loadPreview(SoundPool pool, String instrumentName) {
        return pool.load(provider.getFilePath(instrumentName), 1);
    }
}
