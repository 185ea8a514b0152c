// Stand-in for the note/preview sound player library: names the file that holds a note.
package instrument.sound.player.note.provider;

public interface NoteFileProvider {
    /** The path of the file that holds the instrument's note. */
    String getFilePath(String instrumentName, int note);
}
