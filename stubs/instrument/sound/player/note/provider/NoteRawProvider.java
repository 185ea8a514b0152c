// Stand-in for the note/preview sound player library: names the raw resource that holds a note.
package instrument.sound.player.note.provider;

import android.content.Context;

public interface NoteRawProvider {
    /** The raw resource id of the instrument's note, 0 when there is none. */
    int getRawResId(Context context, String instrumentName, int note);
}
