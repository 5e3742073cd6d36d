package unnamed;

/**
 * Fixed texts and lists of the app.
 */
public final class Strings {
    /**
     * Manufacturer and model of the devices whose extra keys page the article (see
     * ForaDictionary.onKeyDown).
     */
    public static final String[][] DEVICES = {
            {"BarnesAndNoble", "NOOK"},
            {"Sony", "PRS-T1"}
    };

    /**
     * Resource paths that are not shown inline in an article: sound and video files.
     */
    public static final String[] EXCLUDED_FILES = {
            ".wav", ".mp3", ".ogg", ".oga", ".spx", ".flac", ".m4a", ".aac", ".amr", ".wma",
            ".mid", ".midi", ".avi", ".mpg", ".mpeg", ".mp4", ".ogv"
    };

    /**
     * Paths naming a folder.
     */
    public static final String[] EXCLUDED_FOLDERS = {"/", "\\"};

    /**
     * Resources played with the media player instead of being handed to a viewer.
     */
    public static final String[] VIEW_SUFFIXES = {
            ".wav", ".mp3", ".ogg", ".oga", ".spx", ".flac", ".m4a", ".aac", ".amr", ".mid", ".midi"
    };

    public static final String VERSION = "1.0";

    private Strings() {
    }

    public static String getAppName() {
        return "Dictionary";
    }

    public static String versionInfo() {
        return getAppName() + " v" + VERSION;
    }
}
