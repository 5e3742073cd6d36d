/*
 * Tests the dictionary manager opened from the main screen's menu, and holds the static helpers
 * that DictServerTest and FileManagerTest import: finding views, reading the latest dialog's
 * title, message and items, opening a row's menu and pressing back. Each test starts the app on
 * the sample dictionary, sometimes with a renamed copy made by second, and opens the manager with
 * openManager. It then performs menu actions and checks the list rows, the dialogs and the files
 * under storage(). The dialog helpers read only the most recent AlertDialog, so each check must
 * come right after the action that showed it.
 */
package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** The dictionary manager (Manage Dictionaries of the main screen): its list and each dictionary's menu. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class DictionaryMenuTest {
    /** The app's dictionary folder. */
    static File storage() throws Exception {
        // Robolectric's temporary external-files directory plus the app's package path; tests look
        // here for the dictionary folders english and second and for profiles.properties.
        return RuntimeEnvironment.getTempDirectory().createIfNotExists("external-files")
                .resolve("Android/data/com.miroro.fora/.fora").toFile();
    }

    /** The sample dictionary once more, as another one ("Second", its own id). */
    static File second() throws Exception {
        // Every call uses the same second directory, and REPLACE_EXISTING lets a later call
        // overwrite the earlier copy.
        Path dir = RuntimeEnvironment.getTempDirectory().createIfNotExists("second");
        // Copies only these three files of the sample into the new folder.
        for (String file : new String[] {"dict.index", "dict.data", "fdblite.properties"}) {
            Files.copy(new File(AppHost.sample("english"), file).toPath(), dir.resolve(file), StandardCopyOption.REPLACE_EXISTING);
        }
        Path properties = dir.resolve("fdblite.properties");
        // Replaces the name Sample with Second and the id 1566979144 with 1566979145 as plain text
        // in the properties XML, so the app sees two distinct dictionaries and not one dictionary
        // twice; if the sample's text differs, the replace changes nothing and no error is raised.
        Files.write(properties, new String(Files.readAllBytes(properties), StandardCharsets.UTF_8)
                .replace(">Sample<", ">Second<").replace(">1566979144<", ">1566979145<").getBytes(StandardCharsets.UTF_8));
        return dir.toFile();
    }

    static AppHost openManager(AppHost host) throws Exception {
        // Only the MENU key-down is sent, which opens the options menu from which choose picks the
        // manager's entry.
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        host.choose("Manage Dictionaries");
        // startedActivity wraps the activity launched by that choice in its own AppHost; run then
        // gives it time to load its list.
        AppHost manager = host.startedActivity();
        manager.run(1000);
        return manager;
    }

    /**
     * Depth-first search that returns the first view of the type, root included, in child order,
     * or null if none matches; on a row whose first child is a TextView label, find(row,
     * TextView.class) returns that label and not a later one.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The loop condition tests for ViewGroup first, so a leaf view ends the search without the
        // cast ever running.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static ListView list(AppHost manager) {
        // Returns null when the manager shows no list, as in the empty-profile state.
        return find(manager.activity.getWindow().getDecorView(), ListView.class);
    }

    /** The rows of the manager's list as they read. */
    static List<String> rows(AppHost manager) {
        List<String> rows = new ArrayList<>();
        ListView list = list(manager);
        // Each row view is built afresh from the adapter with no recycled view, and its first
        // TextView gives the row's text, such as Sample [Disabled]; a null list gives an empty
        // result.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            rows.add(find(list.getAdapter().getView(i, null, list), TextView.class).getText().toString());
        }
        return rows;
    }

    /** Taps the dictionary of that row and picks the item of its menu. */
    static void menu(AppHost manager, int row, String item) throws Exception {
        ListView list = list(manager);
        // No row view is passed; the row is identified only by its position and its adapter id.
        list.performItemClick(null, row, list.getItemIdAtPosition(row));
        // choose picks the item by its text in the dialog just shown, and run then lets the
        // resulting work and dialogs settle.
        manager.choose(item);
        manager.run(1000);
    }

    static String message() {
        // String.valueOf turns a missing message into the text null instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** The back key, pressed and let go. */
    static void back(AppHost manager) throws Exception {
        // Both the down and the up event are sent, because the platform completes a back press on
        // key-up.
        manager.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        manager.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        manager.run(1000);
    }

    static List<String> items() {
        List<String> items = new ArrayList<>();
        // The latest dialog's list items are returned as plain strings in their shown order.
        for (CharSequence item : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()) {
            items.add(item.toString());
        }
        return items;
    }

    static String title() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void longPressAndMenuMoveADictionaryUpAndDown() throws Exception {
        // Two dictionaries are loaded so that the order can be checked in both directions.
        AppHost manager = openManager(AppHost.start(AppHost.sample("english"), second()));
        assertEquals(Arrays.asList("Sample", "Second"), rows(manager));
        // A long press on row 1 swaps it with the row above, putting Second first.
        list(manager).getChildAt(1).performLongClick();
        manager.run(1000);
        assertEquals(Arrays.asList("Second", "Sample"), rows(manager));
        // Move Down on row 0 and Move Up on row 1 each undo the previous swap, so the order
        // alternates with each step.
        menu(manager, 0, "Move Down");
        assertEquals(Arrays.asList("Sample", "Second"), rows(manager));
        menu(manager, 1, "Move Up");
        assertEquals(Arrays.asList("Second", "Sample"), rows(manager));
    }

    @Test
    public void menuShowsAboutAndSizeDisablesAndColors() throws Exception {
        AppHost manager = openManager(AppHost.start(AppHost.sample("english")));
        menu(manager, 0, "About");
        assertEquals("About Dictionary", title());
        // The whole About text is compared, so any change to its fields or to their order breaks
        // this check.
        assertEquals("Name: Sample\nDescription: (No Description Available)\nLanguages: English > English\nArticles: 4\nType: Local\nFolder: english\n", message());
        menu(manager, 0, "Show Size");
        assertEquals("Size", title());
        assertEquals("This dictionary uses 0 MB of memory on device", message());
        menu(manager, 0, "Disable");
        // A disabled dictionary stays in the list, marked with the suffix [Disabled], and Enable
        // removes the suffix again.
        assertEquals(Arrays.asList("Sample [Disabled]"), rows(manager));
        menu(manager, 0, "Enable");
        assertEquals(Arrays.asList("Sample"), rows(manager));
        // Colors are stored per dictionary id; 1566979144 is the sample's id, as in its properties
        // file.
        unnamed.AppSettings settings = ((ForaApplication) manager.activity.getApplication()).getSettings();
        String before = String.valueOf(settings.getDictionaryColor(1566979144L));
        menu(manager, 0, "Set Color");
        manager.choose("Random");
        // Only a change is checked, because the new color's value is random.
        assertFalse(before.equals(String.valueOf(settings.getDictionaryColor(1566979144L))));
    }

    @Test
    public void upgradeBuildsTheMatchingAndFullTextIndexes() throws Exception {
        AppHost manager = openManager(AppHost.start(AppHost.sample("english")));
        File dictionary = new File(storage(), "english");
        menu(manager, 0, "Upgrade");
        // Both upgrade kinds are offered at first; once one has been built, only the other one is
        // listed.
        assertEquals(Arrays.asList("For enhanced matching", "For full-text search"), items());
        manager.choose("For enhanced matching");
        manager.run(3000);
        assertEquals("Upgrade will be available after restart", message());
        // Enhanced matching writes ext.index and ext.data into the dictionary's own folder.
        assertTrue(new File(dictionary, "ext.index").isFile() && new File(dictionary, "ext.data").isFile());
        menu(manager, 0, "Upgrade");
        assertEquals(Arrays.asList("For full-text search"), items());
        manager.choose("For full-text search");
        manager.run(3000);
        assertEquals("Upgrade will be available after restart", message());
        assertTrue(new File(dictionary, "text.index").isFile() && new File(dictionary, "text.data").isFile());
    }

    @Test
    public void removeFromProfileAndDeletePermanently() throws Exception {
        AppHost manager = openManager(AppHost.start(AppHost.sample("english"), second()));
        // Remove from Profile drops only the list row, and the folder named second stays on disk.
        menu(manager, 1, "Remove from Profile");
        assertEquals(Arrays.asList("Sample"), rows(manager));
        assertTrue(new File(storage(), "second").isDirectory());
        // Delete Permanently asks for confirmation first, and only the positive button removes the
        // english folder; the other dictionary's folder is left alone.
        menu(manager, 0, "Delete Permanently");
        assertEquals("'Sample'\nAre you sure you want to delete?\n(deleting a dictionary also removes it from all profiles)", message());
        manager.press(DialogInterface.BUTTON_POSITIVE);
        manager.run(1000);
        assertEquals(Arrays.asList(), rows(manager));
        assertFalse(new File(storage(), "english").exists());
        assertTrue(new File(storage(), "second").isDirectory());
    }

    @Test
    public void premiumJobsAreRefusedUnpaidAndDoneWhenPaid() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        AppHost manager = openManager(host);
        // While unpaid, both premium actions only show a toast and open no dialog.
        menu(manager, 0, "Compress");
        assertEquals("Premium Feature", ShadowToast.getTextOfLatestToast());
        menu(manager, 0, "Edit Properties");
        assertEquals("Premium Feature", ShadowToast.getTextOfLatestToast());
        // The manager is closed and later reopened from the main screen, after the store has been
        // set to answer paid.
        back(manager);
        host = host.startedActivity();

        // the premium edition is bought on the main screen (the store answers paid: test code alone)
        host.storeAnswersPaid();
        manager = openManager(host);
        File dictionary = new File(storage(), "english");
        // The original bytes are kept so they can be compared after compressing and decompressing.
        byte[] data = Files.readAllBytes(new File(dictionary, "dict.data").toPath());
        menu(manager, 0, "Compress");
        assertEquals("1 file(s) will be compressed", message());
        manager.press(DialogInterface.BUTTON_POSITIVE);
        manager.run(3000);
        assertEquals("Success", title());
        assertTrue(message(), message().startsWith("Old Size: "));
        assertFalse(new File(dictionary, "dict.data").exists());
        // Compression replaces dict.data with dict.data.dz. In gzip's layout, a 10-byte header and
        // a 2-byte extra-field length put the subfield id at bytes 12-13. After the subfield's own
        // 2-byte length, its version sits at bytes 16-17 in little-endian order, so the bytes 1
        // and 0 give 1.
        byte[] header = Files.readAllBytes(new File(dictionary, "dict.data.dz").toPath());
        // the dictzip header: subfield "RA", then its version 1
        assertEquals("RA1", new String(header, 12, 2, StandardCharsets.US_ASCII) + ((header[16] & 0xFF) | (header[17] & 0xFF) << 8));
        menu(manager, 0, "Decompress");
        assertEquals("1 file(s) will be decompressed", message());
        manager.press(DialogInterface.BUTTON_POSITIVE);
        manager.run(3000);
        assertEquals("Success", title());
        assertFalse(new File(dictionary, "dict.data.dz").exists());
        // The decompressed data must match the original byte for byte.
        assertTrue(Arrays.equals(data, Files.readAllBytes(new File(dictionary, "dict.data").toPath())));
        // the dictionary still reads after the round trip
        menu(manager, 0, "About");
        assertTrue(message(), message().contains("Articles: 4"));

        menu(manager, 0, "Edit Properties");
        // All four editable properties are offered, in this order.
        assertEquals(Arrays.asList("Edit Name", "Edit Description", "Edit Source Language", "Edit Target Language"), items());
        manager.choose("Edit Name");
        find(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), EditText.class).setText("Renamed");
        manager.press(DialogInterface.BUTTON_POSITIVE);
        manager.run(1000);
        assertEquals(Arrays.asList("Renamed"), rows(manager));
        // The new name is written into fdblite.properties as an XML entry, not only shown in the
        // list.
        assertTrue(new String(Files.readAllBytes(new File(dictionary, "fdblite.properties").toPath()), StandardCharsets.UTF_8)
                .contains("<entry key=\"name\">Renamed</entry>"));
    }

    @Test
    public void attachAndDetachAResourceZip() throws Exception {
        // Documents lies beside .fora in the app's external files folder, where the ZIP picker
        // starts.
        File documents = new File(storage().getParentFile(), "Documents");
        documents.mkdirs();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(new File(documents, "pictures.zip")))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("horse.png"));
            // The entry holds just four bytes, the start of the PNG signature.
            zip.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
            zip.closeEntry();
        }
        AppHost manager = openManager(AppHost.start(AppHost.sample("english")));
        File dictionary = new File(storage(), "english");
        menu(manager, 0, "Attach ZIP");
        // The picker lists folders with a trailing slash; choosing Documents/ and then the file
        // attaches that file.
        manager.choose("Documents/");
        manager.choose("pictures.zip");
        manager.run(3000);
        assertEquals("Resource ZIP attached", message());
        // Attaching copies the ZIP into the dictionary folder and writes a .rndx file beside it.
        assertTrue(new File(dictionary, "pictures.zip").isFile() && new File(dictionary, "pictures.zip.rndx").isFile());
        menu(manager, 0, "Detach ZIP");
        assertEquals("Resource ZIPs", title());
        manager.choose("pictures.zip");
        assertEquals("Delete pictures.zip?", message());
        manager.press(DialogInterface.BUTTON_POSITIVE);
        manager.run(1000);
        assertEquals("Resource ZIP detached", message());
        // After detaching, no file whose name starts with pictures is left in the dictionary
        // folder.
        assertEquals(Arrays.asList(), Arrays.asList(dictionary.list((dir, name) -> name.startsWith("pictures"))));
    }

    @Test
    public void profileSpinnerEmptyStateImportAndBack() throws Exception {
        storage().mkdirs();
        // Two profiles are written before start so the app reads them at launch: Default (id 11,
        // active, holding the sample's id, enabled) and Empty (id 12, with no dictionaries).
        Files.write(new File(storage(), "profiles.properties").toPath(), String.join("\n",
                "profileCount=2", "activeProfile=11", "p0.id=11", "p0.name=Default", "p0.createdOn=0", "p0.dictCount=1",
                "p0.d_0=1566979144", "p0.e_0=yes", "p1.id=12", "p1.name=Empty", "p1.createdOn=1", "p1.dictCount=0").getBytes(StandardCharsets.UTF_8));
        AppHost host = AppHost.start(AppHost.sample("english"));
        AppHost manager = openManager(host);
        assertEquals(Arrays.asList("Sample"), rows(manager));
        android.widget.Spinner spinner = find(manager.activity.getWindow().getDecorView(), android.widget.Spinner.class);
        assertEquals(Arrays.asList("Default", "Empty"), Arrays.asList(spinner.getAdapter().getItem(0), spinner.getAdapter().getItem(1)));
        // Selecting Empty reloads the manager with no rows, so no ListView exists and list returns
        // null.
        spinner.setSelection(1);
        manager.run(1500);
        assertEquals(null, list(manager));
        View root = manager.activity.getWindow().getDecorView();
        // With no list shown, the first TextView in the window is the empty-state text.
        assertEquals("No dictionaries in profile.", find(root, TextView.class).getText().toString());

        // the empty state's Import button: the import's first step, the file picker
        android.widget.Button importButton = find(root, android.widget.Button.class);
        assertEquals("Import...", importButton.getText().toString());
        importButton.performClick();
        manager.run(500);
        // The file picker starts at the parent folder of .fora and lists its folders with trailing
        // slashes.
        assertEquals(storage().getParent(), title());
        assertEquals(Arrays.asList(".fora/", "Documents/"), items());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // back: the main screen again, reloaded with the profile chosen here
        back(manager);
        assertTrue(manager.activity.isFinishing());
        // Going back finishes the manager and starts the main screen with the ReloadDictionary
        // extra set to true, so it reloads under the profile chosen here.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getBooleanExtra("com.miroro.fora.ReloadDictionary", false));
        AppHost main = host.startedActivity();
        assertTrue(main.activity instanceof ForaDictionary);
        // The main screen's article names the active profile, which is now Empty.
        assertTrue(main.articleHtml(), main.articleHtml().contains("Profile: Empty"));
    }
}
