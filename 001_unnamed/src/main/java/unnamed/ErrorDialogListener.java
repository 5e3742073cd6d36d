package unnamed;

import android.content.DialogInterface;

import com.miroro.fora.FileManagerActivity;

/**
 * Buttons of the file manager's dialogs: kind 0 closes the screen (it cannot work without its
 * folder), kind 1 cancels the running copy or export.
 */
public final class ErrorDialogListener implements DialogInterface.OnClickListener {
    public final FileManagerActivity activity;
    public final int kind;

    public ErrorDialogListener(FileManagerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.kind == 0) {
            this.activity.finish();
            return;
        }
        this.activity.canceled = true;
        dialog.dismiss();
    }
}
