/*
 * Runnable that reports the end of a file operation in FileManagerActivity as a titled message.
 * kind selects the operation: 0 is export folder, 1 is export file, and any other value is copy
 * folder. In each case a cancellation on the activity wins over the success flag. A canceled run
 * therefore shows the canceled text even when success is true.
 */
package unnamed;

import com.miroro.fora.FileManagerActivity;

public final class FileOperationNotice implements Runnable {

    public final int kind;
    public final FileManagerActivity activity;
    public final boolean success;

    public FileOperationNotice(final FileManagerActivity activity, boolean flag, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.success = flag;
    }

    @Override
    public final void run() {
        // activity.canceled is read when the notice runs, not when it is built, so a cancel made
        // in between still shows.
        switch (kind) {
            case 0:
                final FileManagerActivity activity = this.activity;
                final boolean flag = success;
                if (activity.canceled) {
                    activity.showMessage("Export Folder", "The export operation was canceled.");
                } else if (flag) {
                    activity.showMessage("Export Folder", "Folder exported successfully!");
                } else {
                    activity.showMessage("Export Folder", "Export failed!");
                }
                break;
            case 1:
                final FileManagerActivity activity2 = this.activity;
                final boolean flag2 = success;
                if (activity2.canceled) {
                    activity2.showMessage("Export File", "The export operation was canceled.");
                } else if (flag2) {
                    activity2.showMessage("Export File", "File exported successfully!");
                } else {
                    activity2.showMessage("Export File", "Export failed!");
                }
                break;
            default:
                final FileManagerActivity activity3 = this.activity;
                final boolean flag3 = success;
                // Only the copy branch dismisses the progress display, and it does so before
                // showing the message.
                activity3.dismissProgress();
                if (activity3.canceled) {
                    activity3.showMessage("Copy Folder", "The copy operation was canceled.");
                } else if (flag3) {
                    activity3.showMessage("Copy Folder", "Folder copied successfully!");
                } else {
                    activity3.showMessage("Copy Folder", "Folder copy failed!");
                }
                break;
        }

    }
}
