/*
 * Opens a file browser for the owning activity, starting in the app's external folder, or in its
 * storage base when that is null. The two modes differ only in the callback code passed on (24 for
 * mode 0, 26 otherwise) and the filter used.
 */
package unnamed;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;

import java.io.File;

public final class FileActionListener2 implements ActionListener {
	public final int mode;
	public final ViewHelper host;

	public FileActionListener2(ViewHelper host, int mode) {
		this.mode = mode;
		this.host = host;
	}

	@Override
	public void onDone() {
		int mode = this.mode;
		ViewHelper host = this.host;
		switch (mode) {
			case 0:
				DictManActivity activity = (DictManActivity) host.owner;
				ForaApplication app = activity.app;
				MultiWrapper callback = new MultiWrapper(24, this);
				File file = app.getExternalDir();
				if (file == null) {
					file = activity.app.getStorageBase();
				}
				app.browseFiles(activity, callback, file, FileDirPolicy.INSTANCE);
				break;
			// Any mode other than 0 takes this branch.
			default:
				activity = (DictManActivity) host.owner;
				app = activity.app;
				callback = new MultiWrapper(26, this);
				file = app.getExternalDir();
				if (file == null) {
					file = activity.app.getStorageBase();
				}
				app.browseFiles(activity, callback, file, StreamUtils.MATCH_POOL);
		}
	}
}
