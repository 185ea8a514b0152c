// Stand-in for the note/preview sound player library: names the asset that holds a preview.
package instrument.sound.player.preview.provider;

public interface PreviewAssetProvider {
    /** The path, inside the app's assets, of the instrument's preview. */
    String getAssetPath(String instrumentName);
}
