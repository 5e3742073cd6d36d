/*
 * Dialog button listener for a file-browse flow whose shared ArchiveBrowseTask supplies the
 * activity, application, current directory, filter and result callback. Kind 0 goes up one level:
 * when the current directory is a storage root it offers a list of storage roots, and otherwise it
 * reopens the browser on the parent. Any other kind cancels by passing null to the callback. Roots
 * come from getStorageRoots before Android 10 and from the app's external files directories from
 * then on.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;

import com.miroro.fora.ForaApplication;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

public final class StorageChooserListener
implements DialogInterface.OnClickListener {
    public final int kind;
    public final ArchiveBrowseTask state;

    public StorageChooserListener(ArchiveBrowseTask state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int index;
        StorageChooserListener storageChooserListener;
        switch (this.kind) {
            default: {
                storageChooserListener = this;
                // Dismisses first, so the dialog is closed before the callback runs.
                dialogInterface.dismiss();
                ((FileCallback)storageChooserListener.state.label).onFileReady(null);
                return;
            }
            case 0: 
        }
        storageChooserListener = this;
        dialogInterface.dismiss();
        FileFilter fileFilter = (FileFilter)storageChooserListener.state.listener;
        FileCallback fileCallback = (FileCallback)storageChooserListener.state.label;
        ForaApplication foraApplication = (ForaApplication)storageChooserListener.state.owner;
        File file = storageChooserListener.state.source;
        Activity activity = (Activity)storageChooserListener.state.target;
        // If the activity cannot show a dialog, the callback gets null and nothing is shown.
        if (!ForaApplication.canShowDialog(activity)) {
            fileCallback.onFileReady(null);
            return;
        }
        String currentPath = file.getAbsolutePath();
        if (Build.VERSION.SDK_INT < 29) {
            String[] roots = foraApplication.getStorageRoots();
            // A null root list goes straight to browsing the parent.
            if (roots != null && Arrays.asList(roots).contains(currentPath)) {
                foraApplication.getClass();
                // FilePickListener kind 1 receives the raw root paths, which also serve as the
                // visible labels.
                ForaApplication.showChoiceList(activity, new FilePickListener(storageChooserListener, roots, 1), "Storage Devices", roots);
                return;
            }
            File parentDir = file.getParentFile();
            // At the filesystem root there is no parent, so the browser reopens on the same
            // directory.
            if (parentDir == null) {
                parentDir = file;
            }
            foraApplication.browseFiles(activity, fileCallback, parentDir, fileFilter);
            return;
        }
        // Entries may be null for storage that is not available; those, and any directory that is
        // not both readable and writable, are skipped.
        File[] dirs = foraApplication.getExternalFilesDirs(null);
        ArrayList paths = new ArrayList(dirs.length);
        ArrayList labels = new ArrayList(dirs.length);
        int count = dirs.length;
        for (index = 0; index < count; ++index) {
            File dir = dirs[index];
            if (dir == null || !dir.canRead() || !dir.canWrite()) continue;
            String dirPath = dir.getAbsolutePath();
            // Each kept directory adds exactly one path and one label, so the two lists stay
            // index-aligned for the choice dialog.
            paths.add(dirPath);
            // Shorten the label to the first path segments.
            ArrayList parts = new ArrayList(Arrays.asList(dirPath.split(File.separator)));
            // Takes the first three pieces of the split path; for an absolute path the first piece
            // is empty because the path starts with the separator.
            String[] headParts = (String[])parts.subList(0, Math.min(3, parts.size())).toArray(new String[0]);
            File head = FileUtils.resolvePath(new File(File.separator), headParts);
            String shortPath = head.getAbsolutePath();
            // When the path split into more than two pieces, "..." is appended to mark the
            // shortened tail.
            if (parts.size() > 2) {
                shortPath = shortPath + File.separator + "...";
            }
            if (Environment.isExternalStorageEmulated(dir)) {
                labels.add("Internal (" + shortPath + ")");
                continue;
            }
            if (Environment.isExternalStorageRemovable(dir)) {
                labels.add("Removable (" + shortPath + ")");
                continue;
            }
            // Storage that is neither emulated nor removable is labelled with its full path.
            labels.add(dirPath);
        }
        // Offers the storage list only when the current directory is one of the kept directories;
        // otherwise it browses the parent.
        if (paths.contains(currentPath)) {
            String[] pathArray = (String[])paths.toArray(new String[0]);
            String[] labelArray = (String[])labels.toArray(new String[0]);
            foraApplication.getClass();
            // FilePickListener kind 0 gets the full paths, while the dialog shows the shorter
            // labels at the same indexes.
            ForaApplication.showChoiceList(activity, new FilePickListener(storageChooserListener, pathArray, 0), "Storage Devices", labelArray);
            return;
        }
        File parentDir = file.getParentFile();
        if (parentDir == null) {
            parentDir = file;
        }
        foraApplication.browseFiles(activity, fileCallback, parentDir, fileFilter);
    }
}
