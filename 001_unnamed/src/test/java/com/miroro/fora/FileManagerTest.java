/*
 * Tests the Documents Browser opened from the dictionary manager against a temporary host folder.
 * SharedStorage is registered as a content provider under the external-storage documents authority
 * and serves that folder's files as documents whose ids are relative paths. The test builds
 * document and tree URIs by hand and hands them back through picked, in place of the system
 * picker's results. rows, tap and button read and drive the browser's list and buttons. The test
 * imports files and a folder, navigates, exports, renames, deletes and cancels a copy, checking
 * the dialog messages, the list rows and the files on both sides.
 */
package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Documents Browser of the dictionary manager (FileManagerActivity). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class FileManagerTest {
    /**
     * The external-storage documents authority; SharedStorage is registered under it, so the URIs
     * the browser receives have the same form as the system picker's results.
     */
    static final String AUTHORITY = "com.android.externalstorage.documents";

    /**
     * The device's shared storage as the system picker hands it out: documents whose ids are paths
     * below a folder of the host (what the system's storage provider does for the picked files and trees).
     */
    public static class SharedStorage extends ContentProvider {
        /**
         * Root folder that every document id is resolved against; the test sets it before
         * registering the provider.
         */
        static File folder;

        static File file(Uri uri) {
            // Maps a document URI to the file below folder named by its id, for example
            // Download/a.txt to folder/Download/a.txt.
            return new File(folder, DocumentsContract.getDocumentId(uri));
        }

        static Uri tree(String id) {
            return DocumentsContract.buildTreeDocumentUri(AUTHORITY, id);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            File file = file(uri);
            // A query whose URI path ends in /children lists the directory's entries, and any
            // other query describes just the one document.
            boolean children = uri.getPath().endsWith("/children");
            File[] files = children ? file.listFiles() : new File[] {file};
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File each : files) {
                List<Object> row = new ArrayList<>();
                for (String column : projection) {
                    // Each requested column is filled: the id is the path relative to folder, the
                    // MIME type is either the directory type or a generic binary type, and every
                    // other column, display name included, gets the file name.
                    row.add(column.equals(DocumentsContract.Document.COLUMN_DOCUMENT_ID) ? folder.toPath().relativize(each.toPath()).toString()
                            : column.equals(DocumentsContract.Document.COLUMN_MIME_TYPE) ? (each.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "application/octet-stream")
                            : each.getName());
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the host file in the mode the caller asked for, so reads and writes through
            // the resolver act on the folder directly.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every call is treated as a create request, whatever its method name: the parent
            // comes from EXTRA_URI, and the child is created by display name as a directory or as
            // an empty file depending on the MIME type.
            Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
            File created = new File(file(parent), extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME));
            try {
                // Returns null when the name already exists or creation fails, so the caller gets
                // no new document URI.
                if (DocumentsContract.Document.MIME_TYPE_DIR.equals(extras.getString(DocumentsContract.Document.COLUMN_MIME_TYPE)) ? !created.mkdir() : !created.createNewFile()) {
                    return null;
                }
            } catch (java.io.IOException e) {
                return null;
            }
            Bundle out = new Bundle();
            // The new document's URI is built on the parent's tree with an id relative to folder,
            // such as Backup/a.txt, so that later openFile calls resolve it.
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent, folder.toPath().relativize(created.toPath()).toString()));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations change nothing and report null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static List<String> rows(Activity browser) {
        ListView list = DictionaryMenuTest.find(browser.getWindow().getDecorView(), ListView.class);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Uses the string form of the adapter's items, such as words/ for a folder and .. for
            // the parent entry, and not the row views.
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    static void tap(AppHost browser, String row) throws Exception {
        ListView list = DictionaryMenuTest.find(browser.activity.getWindow().getDecorView(), ListView.class);
        // Rows are tapped by their text, which must match a listed row exactly.
        int position = rows(browser.activity).indexOf(row);
        // The position is also passed as the item id.
        list.performItemClick(null, position, position);
        browser.run(300);
    }

    /** The system picker the browser started (its action) answers with this result. */
    static void picked(AppHost browser, String action, Intent result) throws Exception {
        // Takes the next activity the browser started for a result, checks that it is the expected
        // picker action, and delivers the result as if a user had picked; requests are consumed in
        // the order they were started.
        Intent request = shadowOf(browser.activity).getNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        shadowOf(browser.activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    @Test
    public void documentsBrowserImportsExportsRenamesAndDeletes() throws Exception {
        SharedStorage.folder = RuntimeEnvironment.getTempDirectory().createIfNotExists("shared").toFile();
        // Registers the provider under AUTHORITY, so URIs built with it reach SharedStorage.
        Robolectric.setupContentProvider(SharedStorage.class, AUTHORITY);
        File download = new File(SharedStorage.folder, "Download");
        // The shared Download folder gets a.txt, b.txt and a nested words/more/c.txt for the
        // folder import.
        new File(download, "words/more").mkdirs();
        Files.write(new File(download, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(download, "b.txt").toPath(), "beta".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(download, "words/more/c.txt").toPath(), "gamma".getBytes(StandardCharsets.UTF_8));

        AppHost manager = DictionaryMenuTest.openManager(AppHost.start(AppHost.sample("english")));
        shadowOf(manager.activity).clickMenuItem(21);
        AppHost browser = manager.startedActivity();
        File documents = new File(DictionaryMenuTest.storage().getParentFile(), "Documents");
        // the browser shows the app's Documents folder, empty at first
        assertEquals(Arrays.asList(), rows(browser.activity));

        // Import Files: two files picked in the system picker
        button(browser, "Import Files").performClick();
        Intent files = new Intent();
        // A ClipData holding two URIs is the multiple-selection form of an ACTION_OPEN_DOCUMENT
        // result.
        ClipData clip = ClipData.newRawUri(null, DocumentsContract.buildDocumentUri(AUTHORITY, "Download/a.txt"));
        clip.addItem(new ClipData.Item(DocumentsContract.buildDocumentUri(AUTHORITY, "Download/b.txt")));
        files.setClipData(clip);
        picked(browser, Intent.ACTION_OPEN_DOCUMENT, files);
        browser.run(1000);
        assertEquals("File(s) copied successfully!", DictionaryMenuTest.message());
        // Imported files are placed in the app's Documents folder and appear in the list.
        assertEquals(Arrays.asList("a.txt", "b.txt"), rows(browser.activity));
        assertEquals("alpha", new String(Files.readAllBytes(new File(documents, "a.txt").toPath()), StandardCharsets.UTF_8));

        // Import Folder: a folder tree picked
        button(browser, "Import Folder").performClick();
        // A tree URI for Download/words makes the browser copy that folder together with its
        // subfolder.
        picked(browser, Intent.ACTION_OPEN_DOCUMENT_TREE, new Intent().setData(SharedStorage.tree("Download/words")));
        browser.run(1000);
        assertEquals("Folder copied successfully!", DictionaryMenuTest.message());
        assertEquals(Arrays.asList("a.txt", "b.txt", "words/"), rows(browser.activity));
        tap(browser, "words/");
        // Inside a subfolder the list begins with .., which leads back up one level.
        assertEquals(Arrays.asList("..", "more/"), rows(browser.activity));
        tap(browser, "more/");
        assertEquals(Arrays.asList("..", "c.txt"), rows(browser.activity));
        assertEquals("gamma", new String(Files.readAllBytes(new File(documents, "words/more/c.txt").toPath()), StandardCharsets.UTF_8));
        tap(browser, "..");
        tap(browser, "..");
        assertEquals(Arrays.asList("a.txt", "b.txt", "words/"), rows(browser.activity));

        // Export a file into a picked folder
        tap(browser, "a.txt");
        // Export asks for a target folder through ACTION_OPEN_DOCUMENT_TREE, and the copy is
        // created through the provider's call method.
        browser.choose("Export");
        // The target folder must exist in the host folder before its tree URI is handed back.
        new File(SharedStorage.folder, "Backup").mkdir();
        picked(browser, Intent.ACTION_OPEN_DOCUMENT_TREE, new Intent().setData(SharedStorage.tree("Backup")));
        browser.run(1000);
        assertEquals("File exported successfully!", DictionaryMenuTest.message());
        assertEquals("alpha", new String(Files.readAllBytes(new File(SharedStorage.folder, "Backup/a.txt").toPath()), StandardCharsets.UTF_8));

        // Export a folder (long press)
        ListView list = DictionaryMenuTest.find(browser.activity.getWindow().getDecorView(), ListView.class);
        // A long press on the folder row opens its menu; exporting a folder copies the whole tree,
        // down to more/c.txt, into Backup.
        list.getChildAt(rows(browser.activity).indexOf("words/")).performLongClick();
        browser.run(300);
        browser.choose("Export");
        picked(browser, Intent.ACTION_OPEN_DOCUMENT_TREE, new Intent().setData(SharedStorage.tree("Backup")));
        browser.run(1000);
        assertEquals("Folder exported successfully!", DictionaryMenuTest.message());
        assertEquals("gamma", new String(Files.readAllBytes(new File(SharedStorage.folder, "Backup/words/more/c.txt").toPath()), StandardCharsets.UTF_8));

        // Rename
        tap(browser, "b.txt");
        browser.choose("Rename");
        // Renames b.txt to c.txt, a name not yet used in Documents.
        DictionaryMenuTest.find(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), EditText.class).setText("c.txt");
        browser.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Item was renamed successfully.", DictionaryMenuTest.message());
        assertEquals(Arrays.asList("a.txt", "c.txt", "words/"), rows(browser.activity));

        // Delete
        tap(browser, "c.txt");
        browser.choose("Delete");
        assertEquals("Are you sure you want to delete \"c.txt\"?", DictionaryMenuTest.message());
        // Only the positive button deletes, and the file is then gone from Documents too.
        browser.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Item was deleted successfully.", DictionaryMenuTest.message());
        assertEquals(Arrays.asList("a.txt", "words/"), rows(browser.activity));
        assertFalse(new File(documents, "c.txt").exists());

        // A copy cancelled from its progress dialog (the browser's worker is kept busy until Cancel is pressed)
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        ((FileManagerActivity) browser.activity).executor.submit(() -> { busy.await(); return null; });
        button(browser, "Import Files").performClick();
        // A single-file result carries its URI through setData, not ClipData.
        picked(browser, Intent.ACTION_OPEN_DOCUMENT, new Intent().setData(DocumentsContract.buildDocumentUri(AUTHORITY, "Download/b.txt")));
        assertEquals("Copying file(s)...", DictionaryMenuTest.title());
        browser.press(DialogInterface.BUTTON_NEGATIVE);
        // The latch is released only after the negative button, so the cancel is made while the
        // copy still waits behind the blocking task; releasing it earlier could let the copy
        // finish first.
        busy.countDown();
        browser.run(1000);
        assertEquals("The copy operation was canceled.", DictionaryMenuTest.message());
    }

    static android.widget.Button button(AppHost browser, String text) {
        List<android.view.View> found = new ArrayList<>();
        // findViewsWithText matches text as a case-insensitive substring and needs an ArrayList of
        // View, hence the raw cast; the first match is returned, so the label must not occur in
        // any other view of the window.
        browser.activity.getWindow().getDecorView().findViewsWithText((ArrayList<android.view.View>) (ArrayList) found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return (android.widget.Button) found.get(0);
    }
}
