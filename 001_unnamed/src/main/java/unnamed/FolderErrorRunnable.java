/*
 * Shows a folder-creation error on the file manager activity, with the form chosen by kind. Kind 0
 * uses showMessage; any other kind shows a non-cancelable alert whose OK button is handled by
 * ErrorDialogListener.
 */
package unnamed;

import android.app.AlertDialog;

import com.miroro.fora.FileManagerActivity;

public final class FolderErrorRunnable implements Runnable {
    public final FileManagerActivity activity;
    public final int kind;

    public FolderErrorRunnable(FileManagerActivity fileManagerActivity, int i) {
        this.kind = i;
        this.activity = fileManagerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FileManagerActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                int code = FileManagerActivity.requestCode;
                activity.showMessage("Error", "Failed to create folder.");
                return;
            }
            default: {
                int code = FileManagerActivity.requestCode;
                // A finishing activity gets no dialog; otherwise the alert can be dismissed only
                // through its OK button.
                if (!activity.isFinishing()) {
                    new AlertDialog.Builder(activity).setTitle("Error").setMessage("Failed to create app-specific Documents directory.").setCancelable(false).setPositiveButton("OK", new ErrorDialogListener(activity, 0)).show();
                    return;
                }
                return;
            }
        }
    }
}
