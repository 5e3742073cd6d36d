/*
 * Runs on the file manager's executor and copies content-provider documents into
 * activity.currentDir, then reports the outcome on the UI thread. Kind 3 copies a document tree
 * recursively through copyTree, and any other kind except 0 copies a list of Uris one by one. Each
 * target is named by displayName. The activity's canceled flag is checked between documents, so a
 * cancelled copy keeps what was already written. Kind 0 is the UI-thread step that closes the
 * progress display, shows the outcome message and refreshes the listing.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;

import com.miroro.fora.FileManagerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Copies picked documents into the file manager's current folder, on its executor: kind 4 a list
 * of files, kind 3 a whole folder (a document tree). Kind 0 ends a file copy on the UI thread.
 * A name that already exists stops the copy (FileManagerTask shows it).
 */
public final class CopyTask implements Runnable {
    public final int kind;
    public final FileManagerActivity activity;
    public final Object source;

    public CopyTask(int kind, FileManagerActivity activity, Object source) {
        this.kind = kind;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final void run() {
        FileManagerActivity activity = this.activity;
        ContentResolver resolver = activity.getContentResolver();
        switch (this.kind) {
            case 0: {
                activity.dismissProgress();
                // A null result means a name clash, which FileManagerTask already reported.
                if (this.source != null) {
                    // Cancellation takes priority over the outcome, so a cancelled copy is
                    // reported as cancelled even when ok is true.
                    String message = activity.canceled ? "The copy operation was canceled." : (Boolean) this.source ? "File(s) copied successfully!" : "File copy failed!";
                    activity.showMessage("Copy File(s)", message);
                }
                // The list is refreshed even after a name clash, because files copied before the
                // clash are already in the folder.
                activity.refreshList();
                return;
            }
            case 3: {
                Uri tree = (Uri) this.source;
                String id = DocumentsContract.getTreeDocumentId(tree);
                String name = displayName(resolver, DocumentsContract.buildDocumentUriUsingTree(tree, id));
                File target = new File(activity.currentDir, name);
                // Only the top folder is checked for a clash. FileManagerTask reports it, and the
                // null result then suppresses a second message.
                if (target.exists()) {
                    new FileManagerTask(activity, name, 3).run();
                    activity.runOnUiThread(new CopyTask(0, activity, null));
                    return;
                }
                boolean ok;
                try {
                    // An exception from any depth of the recursion ends the whole tree copy as
                    // failed.
                    ok = copyTree(resolver, tree, id, target);
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                activity.runOnUiThread(new FileOperationNotice(activity, ok, 2));
                activity.refreshList();
                return;
            }
            default: {
                boolean ok = true;
                // Any kind other than 0 and 3 expects source to be an ArrayList of Uris.
                for (Uri uri : (ArrayList<Uri>) this.source) {
                    // Cancellation is checked before each file, and ok keeps its value from the
                    // files already done.
                    if (activity.canceled) {
                        break;
                    }
                    String name = displayName(resolver, uri);
                    File target = new File(activity.currentDir, name);
                    // A clash stops the remaining files, but files copied before it stay.
                    if (target.exists()) {
                        new FileManagerTask(activity, name, 4).run();
                        activity.runOnUiThread(new CopyTask(0, activity, null));
                        return;
                    }
                    try {
                        // A failed file marks the batch as failed, but the loop goes on to the
                        // next Uri.
                        org.apache.commons.io.FileUtils.copyInputStreamToFile(resolver.openInputStream(uri), target);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ok = false;
                    }
                }
                activity.runOnUiThread(new CopyTask(0, activity, ok));
            }
        }
    }

    /** The document's own name, or the last part of its Uri. */
    public static String displayName(ContentResolver resolver, Uri uri) {
        // The display name is asked for first. If the cursor is null or empty, or the name is
        // null, the name falls back to the last segment of the Uri path.
        Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return new File(uri.getPath()).getName();
    }

    /** Copies the folder with the given document id, and everything in it, to target. */
    public final boolean copyTree(ContentResolver resolver, Uri tree, String id, File target) throws Exception {
        // The target folder is created if it is missing. An existing plain file at that path makes
        // mkdirs fail, so the method returns false.
        if (!target.isDirectory() && !target.mkdirs()) {
            return false;
        }
        boolean ok = true;
        Cursor cursor = resolver.query(DocumentsContract.buildChildDocumentsUriUsingTree(tree, id), new String[]{
                DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                DocumentsContract.Document.COLUMN_MIME_TYPE}, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            // Cancellation is checked before each child, and a cancelled copy returns the ok
            // gathered so far.
            while (cursor.moveToNext() && !this.activity.canceled) {
                File child = new File(target, cursor.getString(1));
                if (DocumentsContract.Document.MIME_TYPE_DIR.equals(cursor.getString(2))) {
                    // Subfolders recurse with their own document ids, and one failed subfolder
                    // makes the whole result false without stopping its siblings.
                    ok &= copyTree(resolver, tree, cursor.getString(0), child);
                } else {
                    Uri uri = DocumentsContract.buildDocumentUriUsingTree(tree, cursor.getString(0));
                    // Unlike a subfolder failure, an exception from a file copy propagates out of
                    // every level of the recursion to run().
                    org.apache.commons.io.FileUtils.copyInputStreamToFile(resolver.openInputStream(uri), child);
                }
            }
        } finally {
            cursor.close();
        }
        return ok;
    }
}
