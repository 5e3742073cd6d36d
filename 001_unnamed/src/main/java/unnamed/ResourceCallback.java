package unnamed;

import java.io.File;

/** Receives a media file extracted for an article, or null when it is not there. */
public interface ResourceCallback {
    void onFile(File file);
}
