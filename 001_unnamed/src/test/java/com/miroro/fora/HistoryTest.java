/*
 * Robolectric tests drive the main screen through the AppHost harness, with the PageEngine shadow
 * rendering pages. The history test sends the page's actions as alert strings, presses dialog
 * buttons, and writes rows straight into the History table. After each action it reads the article
 * HTML, the latest dialog's title, message and items, or the latest toast. Its steps run in order
 * on one host, and each step depends on the history left by the steps before it. The private
 * helpers read the latest AlertDialog through Robolectric shadows, and the HistoryEntry words from
 * its list adapter.
 */
package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import unnamed.HistoryDatabaseHelper;
import unnamed.HistoryEntry;

/** History: previous/next result, the history dialog, all history from SQLite page by page, clearing, home, the first-run welcome. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class HistoryTest {
    @Test
    public void footerButtonsAndHistoryDialogsStepThroughLookedUpWords() throws Exception {
        // The setting is made before start so that each lookup is also stored in SQLite. The later
        // count of 122 in All History includes house and tree, so both must have been saved.
        AppHost.settings("persistentHistory", "yes");
        AppHost host = AppHost.start(AppHost.sample("english"));
        host.lookUp("house");
        host.lookUp("tree");
        // After two lookups, tree is the newest entry. So Previous is enabled (its onclick is
        // followed by a style attribute) and Next carries disabled.
        String footer = String.join("\n", host.scripts());
        assertTrue(footer, footer.contains("alert('Action::Requestprevious');\" style"));
        assertTrue(footer, footer.contains("alert('Action::Requestnext');\" disabled"));

        // the footer's Previous and Next buttons, as the page sends them
        String before = host.articleHtml();
        // waitForPage(before) returns once the article HTML differs from the snapshot, so the
        // snapshot is taken before the action is sent.
        host.alert("Action::Requestprevious");
        host.waitForPage(before);
        assertTrue(host.articleHtml(), host.articleHtml().contains("A building for people"));
        host.run(1700);
        host.alert("Action::Requestnext");
        // The snapshot here is the house page that is now showing, so the wait ends when Next
        // replaces it.
        host.waitForPage(host.articleHtml());
        assertTrue(host.articleHtml(), host.articleHtml().contains("A tall plant"));

        // the History dialog; picking an item shows that result again
        host.alert("Action::Requesthistory");
        // Stepping back and forward added no entries, so the count is still the two words looked
        // up.
        assertEquals("History (2)", titleOf(AppHost.dialog()));
        // This dialog lists oldest first, while All History below lists newest first (tree, house,
        // ...).
        assertEquals(Arrays.asList("[1] house", "[1] tree"), AppHost.dialogItems());
        host.run(1700);
        before = host.articleHtml();
        // Item 0 is house, the first word looked up.
        host.clickItem(0);
        host.waitForPage(before);
        assertTrue(host.articleHtml(), host.articleHtml().contains("A building for people"));

        // All history, from SQLite 100 a page: 120 earlier words and the two looked up
        SQLiteDatabase db = new HistoryDatabaseHelper(host.activity).getWritableDatabase();
        // Each row's time is one hour ago minus i milliseconds. So earlier0 is the newest of these
        // rows and earlier119 the oldest, and all of them are older than house and tree.
        long anHourAgo = System.currentTimeMillis() - 3600_000L;
        for (int i = 0; i < 120; i++) {
            ContentValues row = new ContentValues();
            row.put("word", "earlier" + i);
            row.put("time", anHourAgo - i);
            db.insert("History", null, row);
        }
        host.alert("Action::Requesthistory");
        // The positive button of the History dialog opens All History.
        host.press(DialogInterface.BUTTON_POSITIVE);
        // 120 inserted rows plus 2 lookups make 122 rows. At 100 a page, the first page holds rows
        // 1 to 100.
        assertEquals("1-100 of 122", titleOf(AppHost.dialog()));
        assertEquals(Arrays.asList("tree", "house", "earlier0"), words(3));
        host.press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("101-122 of 122", titleOf(AppHost.dialog()));
        // Page one held tree, house and earlier0 through earlier97, which is 100 rows. So page two
        // starts at earlier98 and holds the remaining 22 rows.
        assertEquals(Arrays.asList("earlier98", "earlier99", "earlier100"), words(3));
        // On the second page the positive button goes back a page.
        host.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1-100 of 122", titleOf(AppHost.dialog()));
        before = host.articleHtml();
        // Item 1 of the first page is house, which sits between tree and earlier0.
        host.clickItem(1);
        host.waitForPage(before);
        assertTrue(host.articleHtml(), host.articleHtml().contains("A building for people"));

        // Clear of All History, after its confirmation, empties the table
        host.alert("Action::Requestall_history");
        // On the first page of All History, the positive button asks for confirmation before
        // deleting.
        host.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Delete All History?", messageOf(AppHost.dialog()));
        host.press(DialogInterface.BUTTON_POSITIVE);
        // With the table empty, opening All History shows only a toast, not a dialog.
        host.alert("Action::Requestall_history");
        assertEquals("No more history", ShadowToast.getTextOfLatestToast());

        // Clear History empties the in-memory history and goes home: the start page with the statistics
        before = host.articleHtml();
        host.alert("Action::Requestclear_history");
        host.waitForPage(before);
        // The start page reports the sample's statistics: 4 articles in 1 dictionary.
        assertTrue(host.articleHtml(), host.articleHtml().contains("Searching 4 articles in 1 dictionary"));
        host.alert("Action::Requesthistory");
        // With no in-memory entries, History also answers with a toast instead of a dialog.
        assertEquals("Empty history", ShadowToast.getTextOfLatestToast());

        // Home from a result page
        host.lookUp("hot");
        before = host.articleHtml();
        host.alert("Action::Requestshow_home");
        host.waitForPage(before);
        assertTrue(host.articleHtml(), host.articleHtml().contains("Profile: Default"));
    }

    @Test
    public void firstRunWelcomesAndOffersTheBundledExamples() throws Exception {
        // The host starts with no dictionary, so the first-run welcome dialog appears. run(1500)
        // gives it time to show.
        AppHost host = AppHost.start();
        host.run(1500);
        assertTrue(titleOf(AppHost.dialog()), titleOf(AppHost.dialog()).startsWith("Welcome to "));
        List<String> items = AppHost.dialogItems();
        assertEquals(2, items.size());
        assertTrue(items.get(1), items.get(1).startsWith("Review Bundled Examples"));
        // The second item starts the dictionary manager. The test reads this from the next started
        // activity.
        host.clickItem(1);
        assertEquals(DictManActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * String.valueOf turns a null title into the text "null", so a missing title fails the
     * assertion instead of throwing.
     */
    private static String titleOf(android.app.AlertDialog dialog) {
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getTitle());
    }

    private static String messageOf(android.app.AlertDialog dialog) {
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
    }

    /**
     * Reads the first count items of the current dialog's list adapter. Each item must be a
     * HistoryEntry for the cast to succeed.
     */
    private static List<String> words(int count) {
        android.widget.ListAdapter adapter = AppHost.dialog().getListView().getAdapter();
        String[] words = new String[count];
        for (int i = 0; i < count; i++) {
            words[i] = ((HistoryEntry) adapter.getItem(i)).word;
        }
        return Arrays.asList(words);
    }
}
