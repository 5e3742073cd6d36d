/*
 * Runs a small file browser rooted at a Documents folder inside the app's external files
 * directory, with the whole layout built in code. The three result launchers must be registered in
 * onCreate, and ActivityResultHandler receives their results by kind (0 files, 1 folder, 2 export
 * target). Listing always happens in run() on the UI thread; refreshList only posts it, so it may
 * be called from any thread. The entries array is parallel to the rows on screen: below the root,
 * index 0 is the parent folder shown as "..". showItemMenu stores the chosen file in exportFile
 * and exportIsFolder for the export step. Background work goes to the single-thread executor and
 * can watch the canceled flag.
 */
package com.miroro.fora;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityResultHandler;
import unnamed.ActivityThemeHelper;
import unnamed.FileActionListener;
import unnamed.FolderErrorRunnable;
import unnamed.MultiComparator;
import unnamed.TaskRunnable3;

/**
 * "Documents Browser" of the dictionary manager: the app's own Documents folder, with files and
 * folders copied in and exported out through the system pickers, renamed and deleted.
 */
public class FileManagerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener, DialogInterface.OnClickListener, Runnable {
    // Read by the helper classes when they start (class-init reads left by the shrinker).
    public static int initState, paddingTop, requestCode, instanceCount, initGuard;

    /**
     * One worker thread, so jobs run one at a time in the order they were sent; onDestroy stops it
     * from taking new jobs.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public ActivityResultLauncher<Intent> importFilesLauncher;
    public ActivityResultLauncher<Intent> importFolderLauncher;
    /** Picks the folder an item is exported to. */
    public ActivityResultLauncher<Intent> launcher;
    public File exportFile;
    public boolean exportIsFolder;
    public AlertDialog progressDialog;
    /**
     * Volatile, so a job on the executor thread sees the true value set on the main thread in
     * onDestroy.
     */
    public volatile boolean canceled;
    public File rootDir;
    public File currentDir;
    /**
     * Starts empty and is replaced as a whole by run(); each index matches the same row of the
     * adapter.
     */
    public File[] entries = new File[0];
    public TextView pathLabel;
    public ListView listView;
    public Button importFilesButton, importFolderButton, newFolderButton;
    public EditText folderNameInput;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // AndroidX only allows registration before the activity is started, which is why it
        // happens here first.
        this.importFilesLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));
        this.importFolderLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));
        this.launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 2));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        this.pathLabel = new TextView(this);
        root.addView(this.pathLabel);
        LinearLayout buttons = new LinearLayout(this);
        this.importFilesButton = addButton(buttons, "Import Files");
        this.importFolderButton = addButton(buttons, "Import Folder");
        this.newFolderButton = addButton(buttons, "New Folder");
        root.addView(buttons);
        this.listView = new ListView(this);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);
        // A height of 0 with weight 1 makes the list take all the height left below the label and
        // buttons.
        root.addView(this.listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        ViewCompat.setOnApplyWindowInsetsListener(root, new ActivityResultHandler(this, 2));
        setContentView(root);
        ActivityThemeHelper.apply(this, false);
        setTitle("Documents Browser");
        File external = getExternalFilesDir(null);
        this.rootDir = external == null ? null : new File(external, "Documents");
        // Because && binds tighter than ||, this fails only if there is no external dir, or if the
        // folder is missing and mkdirs also fails. currentDir then stays null, so run() does
        // nothing.
        if (this.rootDir == null || !this.rootDir.isDirectory() && !this.rootDir.mkdirs()) {
            new FolderErrorRunnable(this, 1).run();
            return;
        }
        this.currentDir = this.rootDir;
        refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is raised before shutdown, so running jobs can stop early as well as no new
        // ones starting.
        this.canceled = true;
        this.executor.shutdown();
    }

    /**
     * Width 0 with weight 1 shares the row equally among the three buttons.
     */
    public final Button addButton(LinearLayout row, String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(this);
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        return button;
    }

    /**
     * Rounds dp to pixels: at density 1.5, dp(5) = 7.5, which becomes 8.
     */
    public final int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Any thread. */
    public final void showMessage(String title, String message) {
        // Posting to the UI thread lets background jobs report results without touching views
        // themselves.
        runOnUiThread(new TaskRunnable3(this, title, message, 3));
    }

    public final void dismissProgress() {
        // Clearing the field makes a second call do nothing.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /** Lists the current folder again, by name. Any thread. */
    public final void refreshList() {
        // The activity is its own Runnable, so this posts run() to the UI thread.
        runOnUiThread(this);
    }

    @Override
    public void run() {
        if (this.currentDir == null) {
            return;
        }
        File[] files = this.currentDir.listFiles();
        // listFiles returns null when the folder is unreadable or gone, which is shown as an empty
        // list.
        files = files == null ? new File[0] : files;
        Arrays.sort(files, new MultiComparator(2));
        boolean top = this.currentDir.equals(this.rootDir);
        ArrayList names = new ArrayList();
        ArrayList list = new ArrayList();
        // The parent row goes first so that position 0 is ".." everywhere below the root.
        if (!top) {
            names.add("..");
            list.add(this.currentDir.getParentFile());
        }
        for (File file : files) {
            // A trailing slash marks folders; entries keeps the plain File.
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            list.add(file);
        }
        this.entries = (File[]) list.toArray(new File[0]);
        // Removes the root's parent path, so the label starts at "/Documents". For a root of
        // /p/Documents and a current folder of /p/Documents/a, the label is "/Documents/a".
        String path = this.currentDir.getAbsolutePath().substring(this.rootDir.getParent().length());
        this.pathLabel.setText(path);
        this.listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, names));
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        // Works depth first. For a plain file listFiles is null, which ends the recursion. Results
        // for children are ignored, and only the final delete decides the return value; it fails
        // if any child is left.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A ".." row holds the parent folder, so tapping it goes up through the same folder
        // branch.
        File file = this.entries[position];
        if (file.isDirectory()) {
            this.currentDir = file;
            refreshList();
        } else {
            showItemMenu(file);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // ".." (the first row below the top folder) has no actions.
        if (position > 0 || this.currentDir.equals(this.rootDir)) {
            showItemMenu(this.entries[position]);
        }
        return true;
    }

    public final void showItemMenu(File file) {
        // Kept on the activity because the export picker answers later, after this method has
        // returned.
        this.exportFile = file;
        this.exportIsFolder = file.isDirectory();
        new AlertDialog.Builder(this).setTitle(file.getName())
                .setItems(new String[]{"Export", "Rename", "Delete"}, new FileActionListener(this, file, 0))
                .show();
    }

    @Override
    public void onClick(View view) {
        if (view == this.importFilesButton) {
            // Opens files of any type, and more than one may be picked.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            this.importFilesLauncher.launch(intent);
        } else if (view == this.importFolderButton) {
            this.importFolderLauncher.launch(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE));
        } else {
            // This branch is the New Folder button. The input is kept in a field so the dialog's
            // Create callback can read it.
            this.folderNameInput = new EditText(this);
            new AlertDialog.Builder(this).setTitle("New Folder").setView(this.folderNameInput)
                    .setPositiveButton("Create", this)
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }

    /** "Create" of the New Folder dialog. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Rejects an empty name, a name containing a slash, and a failed mkdir (for example when
        // the name already exists). The list is refreshed in every case.
        String name = this.folderNameInput.getText().toString().trim();
        if (name.length() == 0 || name.contains("/") || !new File(this.currentDir, name).mkdir()) {
            new FolderErrorRunnable(this, 0).run();
        }
        refreshList();
    }
}
