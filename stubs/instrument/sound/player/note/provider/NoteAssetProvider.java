// Stand-in for the note/preview sound player library: names the asset that holds a note.
package instrument.sound.player.note.provider;

public interface NoteAssetProvider {
    /** The path, inside the app's assets, of the instrument's note. */
    String getAssetPath(String instrumentName, int note);
}
