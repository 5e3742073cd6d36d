/*
 * Click handler for file-manager dialogs that acts on one target file according to actionType.
 * Type 0 handles a choice from an options list: item 0 opens the system folder picker, item 1
 * shows a rename dialog, and item 2 asks for delete confirmation. Any other type deletes the file
 * at once and refreshes the listing. The confirmation dialog reuses this class with type 1, so
 * both steps run through the same handler.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miroro.fora.FileManagerActivity;

import java.io.File;

public final class FileActionListener implements DialogInterface.OnClickListener {

    public final int actionType;
    public final FileManagerActivity activity;
    public final File target;

    public FileActionListener(FileManagerActivity activity, File target, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int actionType = this.actionType;
        File target = this.target;
        FileManagerActivity activity = this.activity;
        switch (actionType) {
            case 0 /* 0 */: {
                if (which == 0 /* 0 */) {
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                    // The picker intent asks for read and write grants on the chosen tree and is
                    // started through activity.launcher.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.launcher.launch(intent);
                } else if (which == 1 /* 1 */) {
                    LinearLayout layout = new LinearLayout(activity);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setPadding(activity.dp(24), activity.dp(12), activity.dp(24), 0);

                    TextView textView = new TextView(activity);
                    textView.setText("New name:");
                    layout.addView(textView);

                    EditText nameInput = new EditText(activity);
                    nameInput.setText(target.getName());

                    // Only the base name is preselected, so typing replaces it and keeps the
                    // extension. For "notes.txt" dotIdx is 5, and the range 0..5 covers "notes". A
                    // name with no dot, or with its only dot first as in ".bashrc" (dotIdx 0),
                    // gets the whole name selected.
                    int dotIdx = target.getName().lastIndexOf('.');
                    if (dotIdx > 0) {
                        nameInput.setSelection(0, dotIdx);
                    } else {
                        nameInput.setSelection(0, target.getName().length());
                    }

                    layout.addView(nameInput);

                    new AlertDialog.Builder(activity)
                            .setTitle("Rename").setView(layout)
                            .setPositiveButton("Rename", new RenameClickListener(activity, nameInput, target))
                            .setNegativeButton("Cancel", (DialogInterface.OnClickListener) null)
                            .show();
                } else if (which == 2 /* 2 */) {
                    // Confirming creates a handler with actionType 1, which falls to the default
                    // branch and deletes the file.
                    new AlertDialog.Builder(activity)
                            .setTitle("Delete")
                            .setMessage("Are you sure you want to delete \"" + target.getName() + "\"?")
                            .setPositiveButton("Delete", new FileActionListener(activity, target, 1))
                            .setNegativeButton("Cancel", (DialogInterface.OnClickListener) null)
                            .show();
                }
                return;
            }
            default:
                // refreshList runs after either outcome of deleteFile, once the message has been
                // shown.
                if (FileManagerActivity.deleteFile(target)) {
                    activity.showMessage("Delete", "Item was deleted successfully.");
                } else {
                    activity.showMessage("Delete", "Delete failed!");
                }
                activity.refreshList();
        }
    }
}
