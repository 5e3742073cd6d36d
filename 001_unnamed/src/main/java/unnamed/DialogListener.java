package unnamed;

import java.io.File;

/**
 * Receives the folder chosen in a folder picker, or null when none was chosen.
 */
public interface DialogListener {
    void onPathSelected(File path);
}
