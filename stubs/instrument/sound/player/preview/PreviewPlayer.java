// Stand-in for the note/preview sound player library: plays one instrument preview at a time from
// a SoundPool, as soon as it has loaded. Subclasses say where a preview is loaded from.
package instrument.sound.player.preview;

import android.media.SoundPool;

public abstract class PreviewPlayer {
    private final SoundPool soundPool;
    private final float volume;
    private int soundId;
    private int streamId;

    protected PreviewPlayer(int maxStreams, int streamType, float volume) {
        this.volume = volume;
        soundPool = new SoundPool(maxStreams, streamType, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Only the preview asked for last is played.
                if (status == 0 && sampleId == soundId) {
                    streamId = pool.play(sampleId, PreviewPlayer.this.volume,
                            PreviewPlayer.this.volume, 1, 0, 1.0f);
                }
            }
        });
    }

    /** Stops the previous preview, then loads the named one and plays it once it has loaded. */
    public void play(String instrumentName) {
        if (streamId != 0) {
            soundPool.stop(streamId);
            streamId = 0;
        }
        if (soundId != 0) {
            soundPool.unload(soundId);
        }
        soundId = loadPreview(soundPool, instrumentName);
    }

    public void release() {
        soundPool.release();
    }

    /** Loads the instrument's preview into the pool; returns its sound id, or 0 when it has none. */
    protected abstract int loadPreview(SoundPool pool, String instrumentName);
}
