// Stand-in for the note/preview sound player library: names the raw resource that holds a preview.
package instrument.sound.player.preview.provider;

import android.content.Context;

public interface PreviewRawProvider {
    /** The raw resource id of the instrument's preview, 0 when there is none. */
    int getRawResId(Context context, String instrumentName);
}
