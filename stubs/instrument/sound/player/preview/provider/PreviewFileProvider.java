// Stand-in for the note/preview sound player library: names the file that holds a preview.
package instrument.sound.player.preview.provider;

public interface PreviewFileProvider {
    /** The path of the file that holds the instrument's preview. */
    String getFilePath(String instrumentName);
}
