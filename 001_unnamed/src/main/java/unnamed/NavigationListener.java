/*
 * Button handler of the folder chooser dialog: it dismisses the dialog, then by kind reopens the
 * chooser one folder up, reports the folder shown, or reports null as a cancel.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.File;

/**
 * The buttons of the folder chooser: 0 goes up a folder, 1 picks the folder shown, 2 cancels.
 */
public final class NavigationListener implements DialogInterface.OnClickListener {
    public final ArchiveBrowseTask state;
    public final int kind;

    public NavigationListener(ArchiveBrowseTask state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first in every case, so the old chooser never stays open beside the one opened
        // for the parent.
        dialog.dismiss();
        // The cast runs before the switch, so the listener must be a FileCallback even for kind 0.
        FileCallback callback = (FileCallback) this.state.listener;
        switch (this.kind) {
            case 0: {
                // At the filesystem root the parent is null, so the chooser reopens on the same
                // folder.
                File parent = this.state.source.getParentFile();
                new ArchiveBrowseTask((com.miroro.fora.ForaApplication) this.state.owner, (android.app.Activity) this.state.target,
                        parent != null ? parent : this.state.source, this.state.listener, this.state.label, 2).run();
                return;
            }
            case 1:
                callback.onFileReady(this.state.source);
                return;
            default:
                callback.onFileReady(null);
        }
    }
}
