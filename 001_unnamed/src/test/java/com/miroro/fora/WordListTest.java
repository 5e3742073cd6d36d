/*
 * Drives the word list screen end to end under Robolectric. The test starts the app on the english
 * sample and opens the list from the main menu. It then works the list through option-menu items,
 * dialogs and long-click menus using AppHost helpers. All steps share one WordListActivity, and
 * each assertion depends on the rows that earlier steps left, so the order of steps matters. The
 * test ends by pausing the screen to save, checking the saved files and the backup preference, and
 * opening a word back in the main screen.
 */
package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The word list, opened from the main screen's menu: add, find, sort, edit, delete, save, and open a word in the main screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class WordListTest {
    /**
     * Reads the screen's listView field directly; rows treats a null list as having no rows.
     */
    private static ListView list(WordListActivity screen) {
        return screen.listView;
    }

    /** The words of the rows shown, as their views show them. */
    private static List<String> rows(WordListActivity screen) {
        // Builds each row from the adapter with a null convertView, so the text is what the
        // adapter would draw, whether or not the row is laid out on screen.
        List<String> words = new ArrayList<>();
        ListView list = list(screen);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            words.add(((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        }
        return words;
    }

    /**
     * The Add dialog's view is a ViewGroup with the word field at child 0 and the note field at
     * child 1; an empty note is entered as "".
     */
    private static void add(AppHost app, WordListActivity screen, String word, String note) throws InterruptedException {
        AppHost.optionsMenu(screen, "Add");
        ViewGroup fields = (ViewGroup) dialogView();
        ((EditText) fields.getChildAt(0)).setText(word);
        ((EditText) fields.getChildAt(1)).setText(note);
        app.press(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Returns the view of the most recent alert dialog, so it must be called right after the
     * wanted dialog opens.
     */
    private static View dialogView() {
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    /**
     * Finds the row by its shown text; a word that is not shown gives -1 and getView fails. The
     * listener is called directly with the position as id, then 200 ms are run so the context menu
     * shows before an item is chosen by its title.
     */
    private static void longClick(AppHost app, WordListActivity screen, String word, String item) throws InterruptedException {
        ListView list = list(screen);
        int at = rows(screen).indexOf(word);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(at, null, list), at, at);
        app.run(200);
        app.choose(item);
    }

    @Test
    public void wordsAreAddedFoundSortedEditedDeletedSavedAndLookedUp() throws Exception {
        AppHost app = AppHost.start(AppHost.sample("english"));
        app.menu("View List");
        ActivityController<WordListActivity> opened = AppHost.follow(app.activity, WordListActivity.class);
        WordListActivity screen = opened.get();
        app.run(500);
        add(app, screen, "tree", "");
        add(app, screen, "house", "a home");
        add(app, screen, "hot", "");
        add(app, screen, "horse", "");
        assertEquals(Arrays.asList("tree", "house", "hot", "horse"), rows(screen));

        // Date and Title sorts each keep a direction between picks. The first Date pick reverses
        // insertion order, which matches alphabetical order for these words. A second Title pick
        // reverses the order, and the next Date pick gives insertion order again.
        AppHost.optionsMenu(screen, "Sort by Date");
        assertEquals(Arrays.asList("horse", "hot", "house", "tree"), rows(screen));
        AppHost.optionsMenu(screen, "Sort by Title");
        assertEquals(Arrays.asList("horse", "hot", "house", "tree"), rows(screen));
        AppHost.optionsMenu(screen, "Sort by Title");
        assertEquals(Arrays.asList("tree", "house", "hot", "horse"), rows(screen));
        AppHost.optionsMenu(screen, "Sort by Date");
        assertEquals(Arrays.asList("tree", "house", "hot", "horse"), rows(screen));

        // Search shows an EditText in searchContainer; after typing "ho", 1000 ms are run before
        // checking, so that only the three matching words remain.
        AppHost.optionsMenu(screen, "Search");
        ((EditText) screen.searchContainer.getChildAt(0)).setText("ho");
        app.run(1000);
        assertEquals(Arrays.asList("house", "hot", "horse"), rows(screen));
        // Picking Search again closes the field and brings back all four rows.
        AppHost.optionsMenu(screen, "Search");
        assertEquals(4, rows(screen).size());

        AppHost.optionsMenu(screen, "Help");
        assertEquals("Help", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // View shows the note in a TextView dialog. Edit reuses the two-field layout, where child
        // 1 is the note.
        longClick(app, screen, "house", "View");
        String shown = ((TextView) dialogView()).getText().toString();
        assertTrue(shown, shown.contains("a home"));
        longClick(app, screen, "house", "Edit");
        ViewGroup fields = (ViewGroup) dialogView();
        ((EditText) fields.getChildAt(1)).setText("a building");
        app.press(DialogInterface.BUTTON_POSITIVE);
        longClick(app, screen, "hot", "Delete");
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("'hot' deleted", ShadowToast.getTextOfLatestToast());
        // After the edit, "house" comes after "horse", so editing changes where a word sits in
        // this order.
        assertEquals(Arrays.asList("tree", "horse", "house"), rows(screen));

        // The Delete option opens a choice list; "horse" is ticked by its index among the item
        // labels. The first positive press confirms the choice and the second confirms the
        // deletion.
        AppHost.optionsMenu(screen, "Delete");
        app.run(200);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(choice).clickOnItem(Arrays.asList(Shadows.shadowOf(choice).getItems()).indexOf("horse"));
        app.press(DialogInterface.BUTTON_POSITIVE);
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("tree", "house"), rows(screen));

        // Pausing the screen triggers the save, and 1000 ms are run so it can finish. Both files
        // are checked for each word as element text (">word<"), and the notes backup in
        // CONFIG_BACKUPS must carry the edited note too.
        opened.pause();
        app.run(1000);
        ForaApplication fora = (ForaApplication) screen.getApplication();
        String words = new String(Files.readAllBytes(fora.getWordListFile().toPath()), StandardCharsets.UTF_8);
        String notes = new String(Files.readAllBytes(fora.getWordNotesFile().toPath()), StandardCharsets.UTF_8);
        assertTrue(words, words.contains(">house<") && words.contains(">tree<") && !words.contains("horse"));
        assertTrue(notes, notes.contains(">a building<"));
        String backup = screen.getSharedPreferences("CONFIG_BACKUPS", Context.MODE_PRIVATE).getString("PREF_KEY_WordListNotes", "");
        assertTrue(backup, backup.contains(">a building<"));

        // Clicking a row closes the list and looks the word up in the main screen. waitForPage
        // waits until the article HTML differs from "before", and the sample's article for "house"
        // is then checked.
        opened.resume();
        ListView list = list(screen);
        int at = rows(screen).indexOf("house");
        String before = app.articleHtml();
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        app.run(300);
        assertTrue(screen.isFinishing());
        app.waitForPage(before);
        assertTrue(app.articleHtml(), app.articleHtml().contains("A building for people to live in"));

        // A fresh list screen reads back what was saved, so only "tree" and "house" remain.
        app.menu("View List");
        WordListActivity again = AppHost.follow(app.activity, WordListActivity.class).get();
        app.run(500);
        assertEquals(Arrays.asList("tree", "house"), rows(again));
    }
}
