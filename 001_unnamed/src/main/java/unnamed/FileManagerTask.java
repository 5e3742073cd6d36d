/*
 * Runnable that performs one file-manager UI step on an activity, chosen by kind. Kind 0 builds
 * and shows an indeterminate progress dialog titled with the message. Kinds 1 to 4 each repost the
 * same message as a kind-5 task through runOnUiThread. Kind 5, and any other value, shows an
 * "already exists" alert naming the message. Both dialogs are shown only while the activity is not
 * finishing.
 */
package unnamed;

import android.app.AlertDialog;
import android.widget.ProgressBar;

import com.miroro.fora.FileManagerActivity;

public final class FileManagerTask implements Runnable {
    /**
     * 0 means a progress dialog, 1 to 4 mean a hop to the UI thread, and anything else means the
     * "already exists" alert.
     */
    public final int kind;
    public final FileManagerActivity activity;
    public final String message;

    @Override
    public void run() {
        FileManagerActivity activity = this.activity;
        String message = this.message;
        switch (this.kind) {
            case 0:
                // The activity's canceled flag is cleared before each new progress dialog is
                // built.
                activity.canceled = false;
                ProgressBar progressBar = new ProgressBar(activity, null, 16842872);
                progressBar.setIndeterminate(true);
                // The dialog is stored on the activity rather than kept locally. It cannot be
                // dismissed by back or outside touches; only its Cancel button, handled by
                // ErrorDialogListener with tag 1, closes it.
                activity.progressDialog = new AlertDialog.Builder(activity)
                        .setTitle(message)
                        .setView(progressBar)
                        .setCancelable(false)
                        .setNegativeButton("Cancel", new ErrorDialogListener(activity, 1))
                        .create();
                // Skips showing when the activity is finishing. The dialog is still created and
                // stored in that case.
                if (!activity.isFinishing()) {
                    activity.progressDialog.show();
                    return;
                } else {
                    return;
                }
            case 1:
                int layoutState = FileManagerActivity.paddingTop;
                // The alert is posted as kind 5 on the UI thread. runOnUiThread runs it
                // immediately if the caller is already on that thread, and otherwise queues it.
                activity.runOnUiThread(new FileManagerTask(activity, message, 5));
                return;
            case 2:
                int paddingVertical = FileManagerActivity.paddingTop;
                activity.runOnUiThread(new FileManagerTask(activity, message, 5));
                return;
            case 3:
                int verticalPadding = FileManagerActivity.paddingTop;
                activity.runOnUiThread(new FileManagerTask(activity, message, 5));
                return;
            case 4:
                int paddingHorizontal = FileManagerActivity.paddingTop;
                activity.runOnUiThread(new FileManagerTask(activity, message, 5));
                return;
            default:
                int topPadding = FileManagerActivity.paddingTop;
                if (!activity.isFinishing()) {
                    // The OK button has a null listener, so it only dismisses the alert. The
                    // operation itself is reported as stopped in the message text.
                    new AlertDialog
                            .Builder(activity)
                            .setTitle("File or Folder exists")
                            .setMessage("A file or folder named \"" + message + "\" already exists in the destination. Operation stopped.")
                            .setCancelable(false)
                            .setPositiveButton("OK", null)
                            .show();
                    return;
                } else {
                    return;
                }
        }
    }

    public FileManagerTask(FileManagerActivity fileManagerActivity, String str, int i) {
        this.kind = i;
        this.activity = fileManagerActivity;
        this.message = str;
    }
}
