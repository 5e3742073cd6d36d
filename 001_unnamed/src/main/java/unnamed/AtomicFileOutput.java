/*
 * Plain holder for a target file, temp file, buffered stream and path.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;

public final class AtomicFileOutput {
    public File targetFile;
    public File tempFile;
    public BufferedOutputStream stream;
    public String path;
}
