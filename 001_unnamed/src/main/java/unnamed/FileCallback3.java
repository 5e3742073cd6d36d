/*
 * Callback interface with one method that receives a single File per call.
 */
package unnamed;

import java.io.File;

public interface FileCallback3 {

    void onFile(File file);
}
