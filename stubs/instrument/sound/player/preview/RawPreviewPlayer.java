// Stand-in for the note/preview sound player library: a PreviewPlayer that loads previews from raw
// resources; an instrument without one plays nothing.
package instrument.sound.player.preview;

import android.content.Context;
import android.media.SoundPool;

import instrument.sound.player.preview.provider.PreviewRawProvider;

public class RawPreviewPlayer extends PreviewPlayer {
    private final Context context;
    private final PreviewRawProvider provider;

    public RawPreviewPlayer(Context context, PreviewRawProvider provider, int maxStreams,
            int streamType, float volume) {
        super(maxStreams, streamType, volume);
        this.context = context;
        this.provider = provider;
    }

    @Override
    protected int loadPreview(SoundPool pool, String instrumentName) {
        int resId = provider.getRawResId(context, instrumentName);
        return resId != 0 ? pool.load(context, resId, 1) : 0;
    }
}
