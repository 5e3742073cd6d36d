package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;

import com.miroro.fora.FileManagerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Exports a file (kind 1) or a folder with all it holds (kind 0) of the file manager into the
 * document tree the user picked, on the manager's executor. Kinds 2 and 3 then close the progress
 * dialog on the UI thread and report the outcome: file is null when the export failed.
 */
public final class ExportTask implements Runnable {
    public final FileManagerActivity activity;
    public final File file;
    public final Uri tree;
    public final int kind;

    public ExportTask(FileManagerActivity activity, File file, Uri tree, int kind) {
        this.activity = activity;
        this.file = file;
        this.tree = tree;
        this.kind = kind;
    }

    @Override
    public void run() {
        FileManagerActivity activity = this.activity;
        if (this.kind >= 2) {
            activity.dismissProgress();
            new FileOperationNotice(activity, this.file != null, this.kind - 2).run();
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        boolean ok;
        try {
            Uri parent = DocumentsContract.buildDocumentUriUsingTree(this.tree, DocumentsContract.getTreeDocumentId(this.tree));
            ok = this.export(resolver, parent, this.file);
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }
        activity.runOnUiThread(new ExportTask(activity, ok ? this.file : null, null, this.kind + 2));
    }

    /** Creates file (or folder) in the document parent and copies its content. */
    public final boolean export(ContentResolver resolver, Uri parent, File file) throws Exception {
        if (this.activity.canceled) {
            return false;
        }
        if (file.isDirectory()) {
            Uri dir = DocumentsContract.createDocument(resolver, parent, DocumentsContract.Document.MIME_TYPE_DIR, file.getName());
            if (dir == null) {
                return false;
            }
            File[] children = file.listFiles();
            boolean ok = children != null;
            if (children != null) {
                for (File child : children) {
                    ok &= this.export(resolver, dir, child);
                }
            }
            return ok;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Uri document = DocumentsContract.createDocument(resolver, parent, mime == null ? "application/octet-stream" : mime, file.getName());
        if (document == null) {
            return false;
        }
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = resolver.openOutputStream(document);
            if (out == null) {
                return false;
            }
            try {
                FileUtils.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return true;
    }
}
