// Stand-in for the note/preview sound player library: a PreviewPlayer that loads previews from
// assets.
package instrument.sound.player.preview;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;

import instrument.sound.player.preview.provider.PreviewAssetProvider;

/**
 * Loads an instrument's preview from the provider's asset path; an asset that fails to open is
 * logged and returns 0.
 */
public class AssetPreviewPlayer extends PreviewPlayer {
    private final Context context;
    private final PreviewAssetProvider provider;

    public AssetPreviewPlayer(Context context, PreviewAssetProvider provider, int maxStreams,
            int streamType, float volume) {
        super(maxStreams, streamType, volume);
        this.context = context;
        this.provider = provider;
    }

    @Override
    protected int loadPreview(SoundPool pool, String instrumentName) {
        String path = provider.getAssetPath(instrumentName);
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(path);
            int soundId = pool.load(afd, 1);
            afd.close();
            return soundId;
        } catch (IOException e) {
            Log.w("AssetPreviewPlayer", "cannot open preview asset " + path, e);
            return 0;
        }
    }
}
