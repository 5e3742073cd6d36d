/*
 * Callback that receives the file picked by the user.
 */
package unnamed;

import java.io.File;

public interface FileCallback2 {
	void onFileSelected(File file);
}
