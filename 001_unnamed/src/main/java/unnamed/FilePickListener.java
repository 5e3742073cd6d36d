/*
 * Turns a chosen index into a file-browse call. The index picks a path from files, and the owner,
 * target, callback and filter held in the chooser's task are cast and passed to
 * ForaApplication.browseFiles.
 */
package unnamed;

import android.app.Activity;

import com.miroro.fora.ForaApplication;

import java.io.File;
import java.io.FileFilter;

public final class FilePickListener implements OnIndexSelectedListener
{
    public final int type;
    public final StorageChooserListener state;
    public final String[] files;

    public FilePickListener(StorageChooserListener state, String[] files, int type)
    {
        this.type = type;
        this.state = state;
        this.files = files;
    }

    @Override
    public final void onIndexSelected(int index)
    {
        int type = this.type;
        String[] files = this.files;
        StorageChooserListener state = this.state;
        // The type only selects between two branches whose bodies are the same.
        switch (type) {
            case 0:
                ArchiveBrowseTask task;
                task = state.state;
                // An index of -1 starts no browse; any other index must lie within files.
                if (index != -1) {
                    ((ForaApplication)task.owner).browseFiles((Activity) task.target, (FileCallback)task.label, new File(files[index]), (FileFilter)task.listener);
                }
                return;
            default:
                task = state.state;
                if (index != -1) {
                    ((ForaApplication)task.owner).browseFiles((Activity)task.target, (FileCallback)task.label, new File(files[index]), (FileFilter)task.listener);
                }
                return;
        }
    }
}
