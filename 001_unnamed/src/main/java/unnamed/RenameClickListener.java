package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.miroro.fora.FileManagerActivity;

import java.io.File;

public final class RenameClickListener implements DialogInterface.OnClickListener
{
    public final EditText input;
    public final FileManagerActivity activity;
    public final File target;
    
    public RenameClickListener(final FileManagerActivity activity, final EditText input, final File target) {
        this.activity = activity;
        this.input = input;
        this.target = target;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final int instanceCount = FileManagerActivity.instanceCount;
        final String newName = this.input.getText().toString().trim();
        final boolean empty = newName.isEmpty();
        final FileManagerActivity activity = this.activity;
        final File target = this.target;
        if (!empty && !newName.equals(target.getName())) {
            if (!newName.contains("/") && !newName.contains("\u0000")) {
                final File file = new File(target.getParentFile(), newName);
                if (file.exists()) {
                    activity.showMessage("Rename", "A file or folder with that name already exists.");
                    return;
                }
                if (target.renameTo(file)) {
                    activity.showMessage("Rename", "Item was renamed successfully.");
                }
                else {
                    activity.showMessage("Rename", "Rename failed!");
                }
                activity.refreshList();
                return;
            }
            activity.showMessage("Rename", "Invalid characters in name.");
            return;
        }
        activity.showMessage("Rename", "Invalid or unchanged name.");
    }
}
