/*
 * Covers the main screen's search features against small sample dictionaries. Each test starts a
 * fresh app through AppHost and drives it with taps, long taps, double taps and keys. Results are
 * read back from the article page's html, the suggestion list, dialog titles and the latest toast.
 * AppHost.run or waitForPage lets queued work finish before each check. The helpers at the end
 * open the voice button's two menus, read dialog and list contents, and build dictionary copies
 * that carry the extended and full-text indexes.
 */
package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's search jobs: search in another profile and switch profile; suggestions
 * (plain, wildcard, regex, unordered tokens) and stepping through them; fuzzy search with its
 * results screen; full-text search with its results screen and highlighting.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class SearchJobsTest {
    @Test
    public void searchInProfileThenSwitchProfile() throws Exception {
        // Two profiles from an earlier run: English (active) and French, one sample dictionary each.
        Path storage = RuntimeEnvironment.getTempDirectory().createIfNotExists("external-files")
                .resolve("Android/data/com.miroro.fora/.fora");
        // The profiles file must exist in the app's storage folder before AppHost.start, so the
        // app starts with both profiles already known.
        Files.createDirectories(storage);
        // activeProfile=1 equals p0.id, not an index, which makes English the active profile. Each
        // profile lists dictCount dictionaries as d_i entries with a matching e_i flag.
        Files.write(storage.resolve("profiles.properties"), String.join("\n", "profileCount=2", "activeProfile=1",
                "p0.id=1", "p0.name=English", "p0.dictCount=1", "p0.d_0=1566979144", "p0.e_0=yes",
                "p1.id=2", "p1.name=French", "p1.dictCount=1", "p1.d_0=1566979145", "p1.e_0=yes").getBytes());
        AppHost host = AppHost.start(AppHost.sample("english"), AppHost.sample("french"));
        // The word is French, so the active English profile finds nothing for it.
        String html = host.lookUp("maison");
        assertTrue(html, html.contains("No results found for <b>maison</b>"));

        speechMenu(host, "Search in Profile");
        assertEquals("Search in profile", title());
        host.choose("French");
        // The page from before the choice is handed over, so the checks below read the page that
        // the French search produced.
        host.waitForPage(html);
        assertTrue(items(host.articleHtml()), items(host.articleHtml()).contains("A house to live in"));
        // The search in profile went back to the active profile.
        assertTrue(host.lookUp("maison").contains("No results found"));

        speechMenu(host, "Switch Profile");
        assertEquals("Switch profile", title());
        host.choose("French");
        assertEquals("Profile: French", ShadowToast.getTextOfLatestToast());
        assertTrue(items(host.lookUp("maison")).contains("A house to live in"));
        assertTrue(host.lookUp("house").contains("No results found"));
    }

    @Test
    public void suggestionsWildcardRegexTokensAndStepping() throws Exception {
        // Only the French copy is upgraded; the unordered-token step at the end of this test looks
        // for its phrase headword.
        AppHost host = AppHost.start(AppHost.sample("english"), upgraded("french"));
        host.type("ho");
        // A long tap on Search asks for suggestions; run(1000) gives them time to arrive.
        host.activity.findViewById(R.id.searchButton).performLongClick();
        host.run(1000);
        // Every sample headword starting with "ho", in sorted order.
        assertEquals(Arrays.asList("horse", "hot", "house"), host.suggestions());

        speechMenu(host, "Suggestions");
        String before = host.articleHtml();
        host.choose("hot");
        host.waitForPage(before);
        assertTrue(items(host.articleHtml()).contains("Having a high temperature"));
        // Next Result (double tap on Speak) and Previous Result (volume up) step through the suggestions.
        before = host.articleHtml();
        host.doubleTap(R.id.speakButton);
        host.waitForPage(before);
        assertTrue(items(host.articleHtml()).contains("A building for people to live in"));
        // "hot" was the second of three suggestions, so Next Result moves to the third, house, and
        // the toast reads 3/3.
        assertEquals("3/3", ShadowToast.getTextOfLatestToast());
        before = host.articleHtml();
        host.key(KeyEvent.KEYCODE_VOLUME_UP);
        host.waitForPage(before);
        assertTrue(items(host.articleHtml()).contains("Having a high temperature"));

        host.type("h*se");
        speechDoubleMenu(host, "Suggest (Wildcard)");
        assertEquals("Wildcard search", title());
        host.choose("Sample");
        host.run(1000);
        // In h*se the star spans "or" and "ou", so horse and house match but hot does not. The
        // toast shows the pattern with its count, 2.
        assertEquals(Arrays.asList("horse", "house"), host.suggestions());
        assertEquals("h*se (2)", ShadowToast.getTextOfLatestToast());

        host.type("h.[tu].*");
        speechDoubleMenu(host, "Suggest (Regex)");
        assertEquals("RegEx search", title());
        host.choose("Sample");
        host.run(1000);
        // h.[tu].* needs h, then any one letter, then t or u. "hot" (h,o,t) and "house" (h,o,u)
        // pass, but horse fails on its r.
        assertEquals(Arrays.asList("hot", "house"), host.suggestions());

        // Stop closes the progress dialog (layout regex) of a search not yet done (the store's worker is
        // kept busy until Stop is pressed); the stopped search shows no results, another can start.
        host.type("*e");
        speechDoubleMenu(host, "Suggest (Wildcard)");
        ListView dictionaries = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The latch blocks the dictionary loader's worker. The wildcard search submitted after it
        // stays pending, so its progress dialog is still open when Stop is pressed.
        CountDownLatch busy = new CountDownLatch(1);
        ((ForaDictionary) host.activity).app.dictionaryLoader.submit(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        // Picking the first dictionary starts the wildcard search, which queues behind the blocked
        // task.
        shadowOf(dictionaries).performItemClick(0);
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // The progress dialog may appear a few main-looper tasks later. At most 20 tasks are run,
        // so the test cannot spin forever if the dialog never shows.
        for (int i = 0; i < 20 && progress.findViewById(R.id.regexProgressBar) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            progress = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertTrue(progress.isShowing());
        // The positive button of the progress dialog is its Stop button.
        progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(300);
        assertFalse(progress.isShowing());
        // The worker is released only after Stop, so the stopped search never produced results
        // before being cancelled.
        busy.countDown();
        host.run(1000);
        // The latest toast is still the one from the regex search, so the stopped search posted no
        // result toast.
        assertEquals("h.[tu].* (2)", ShadowToast.getTextOfLatestToast());
        speechDoubleMenu(host, "Suggest (Wildcard)");
        assertEquals("Wildcard search", title());
        host.choose("Sample");
        host.run(1000);
        // A new search on the same "*e" pattern runs to completion and finds all three words.
        assertEquals(Arrays.asList("horse", "house", "tree"), host.suggestions());

        // Unordered tokens find the phrase headword that plain suggestions miss.
        host.type("campagne maison");
        host.activity.findViewById(R.id.searchButton).performLongClick();
        host.run(1000);
        // Plain suggestions match by prefix, and no headword starts with "campagne maison", so the
        // list is empty.
        assertEquals(new ArrayList<String>(), host.suggestions());
        speechDoubleMenu(host, "Suggest (Unordered)");
        host.run(1000);
        assertEquals(Arrays.asList("maison de campagne"), host.suggestions());
    }

    @Test
    public void wildcardSearchReadsAWholeLargeIndex() throws Exception {
        // 5000 headwords, whose index's first 32768 bytes (the scan's buffer) end with a whole line
        StringBuilder text = new StringBuilder();
        // Each line is 32 bytes: a 7-character headword, a tab, the 23-character text and a
        // newline. So 1024 lines fill 32768 bytes exactly.
        for (int i = 0; i < 5000; i++) {
            text.append(String.format("w%06d\tword number %06d here\n", i, i));
        }
        AppHost host = AppHost.start(ArticleTest.converted("large.txt", text.toString()));
        // "*00" matches w000000, w000100 ... w004900, which is 50 headwords. "w0049*" matches
        // w004900 to w004999, which is 100. Both counts need the scan to reach past its first
        // buffer.
        for (String[] search : new String[][] {{"*00", "*00 (50)"}, {"w0049*", "w0049* (100)"}}) {
            host.type(search[0]);
            speechDoubleMenu(host, "Suggest (Wildcard)");
            host.choose("A Dictionary");
            host.run(1000);
            assertEquals(search[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void fuzzySearchAndItsResults() throws Exception {
        AppHost host = AppHost.start(upgraded("french"));
        host.type("maison");
        speechMenu(host, "Fuzzy Search");
        assertEquals("Fuzzy search", title());
        host.choose("French sample");
        // The fuzzy search's progress dialog shows the searched word in angle brackets together
        // with a progress bar.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("<maison>", ((TextView) progress.findViewById(R.id.scTextView)).getText().toString());
        assertNotNull(progress.findViewById(R.id.scProgressBar));
        host.run(1000);

        // Fuzzy results open a separate FuzzyActivity, which startedActivity picks up.
        AppHost fuzzy = host.startedActivity();
        assertTrue(fuzzy.activity instanceof FuzzyActivity);
        ListView list = fuzzy.activity.findViewById(R.id.fItemsListView);
        assertEquals(Arrays.asList("maison", "maison de campagne"), texts(list.getAdapter()));
        ((CheckBox) fuzzy.activity.findViewById(R.id.fAllCheck)).setChecked(false);
        fuzzy.activity.findViewById(R.id.fSuffixButton).performClick();
        assertEquals(Arrays.asList("maison de campagne"), texts(list.getAdapter()));
        fuzzy.activity.findViewById(R.id.fOccurrenceButton).performClick();
        assertEquals("No results", ((TextView) fuzzy.activity.findViewById(R.id.fLabelView)).getText().toString());
        fuzzy.activity.findViewById(R.id.fWordsButton).performClick();
        assertEquals(Arrays.asList("maison", "maison de campagne"), texts(list.getAdapter()));
        // Picking the second row finishes the results screen and returns to the same main screen,
        // which looks up that entry.
        shadowOf(list).performItemClick(1);
        assertTrue(fuzzy.activity.isFinishing());

        AppHost main = host.startedActivity();
        assertTrue(main == host);
        main.waitForPage(null);
        assertTrue(items(main.articleHtml()).contains("A house in the country"));

        // Fuzzy Results opens the list again, with the filter kept; Next/Previous Result step through it.
        speechMenu(main, "Fuzzy Results");
        AppHost again = host.startedActivity();
        // The reopened list keeps All unchecked, showing that the filter survives between
        // openings.
        assertFalse(((CheckBox) again.activity.findViewById(R.id.fAllCheck)).isChecked());
        String before = main.articleHtml();
        main.doubleTap(R.id.speakButton);
        main.waitForPage(before);
        // Stepping forward from the second of two results wraps round to the first, 1/2, which is
        // maison's article.
        assertEquals("1/2", ShadowToast.getTextOfLatestToast());
        assertTrue(items(main.articleHtml()).contains("A house to live in"));
        before = main.articleHtml();
        main.run(1000);
        main.key(KeyEvent.KEYCODE_VOLUME_UP);
        main.waitForPage(before);
        // Stepping back from the first wraps to the last, 2/2.
        assertEquals("2/2", ShadowToast.getTextOfLatestToast());
        assertTrue(items(main.articleHtml()).contains("A house in the country"));
    }

    @Test
    public void fullTextSearchItsResultsAndHighlighting() throws Exception {
        AppHost host = AppHost.start(upgraded("english"), upgraded("french"));
        // Plain full-text search (double tap on Search) also finds other forms, the exact one does not.
        host.type("lives");
        host.doubleTap(R.id.searchButton);
        host.run(1500);
        // A double tap on Search runs the plain full-text search. Each dictionary with hits is
        // listed as "name: count", and "(unordered)" marks hits found by the any-order pass.
        assertEquals("Sample: 1 (unordered)\nFrench sample: 1 (unordered)", ShadowToast.getTextOfLatestToast());
        speechDoubleMenu(host, "Full-Text Search (Exact)");
        host.run(1500);
        // The exact search matches only the typed form, so "lives" finds no "live".
        assertEquals("No results found for 'lives'", ShadowToast.getTextOfLatestToast());
        // Words in their order are found by the in-order pass; the any-order pass is labelled.
        host.type("people to live");
        speechDoubleMenu(host, "Full-Text Search (Exact)");
        host.run(1500);
        // No "(unordered)" label here, because the words were found in the typed order.
        assertEquals("Sample: 1", ShadowToast.getTextOfLatestToast());
        host.type("live people");
        speechDoubleMenu(host, "Full-Text Search (Unordered)");
        host.run(1500);
        assertEquals("Sample: 1 (unordered)", ShadowToast.getTextOfLatestToast());
        host.type("live");
        host.doubleTap(R.id.searchButton);
        host.run(1500);

        // The results screen steps through the dictionaries' groups.
        speechDoubleMenu(host, "Full-Text Results");
        AppHost fts = host.startedActivity();
        TextView label = fts.activity.findViewById(R.id.ftsDictLabel);
        ListView list = fts.activity.findViewById(R.id.ftsItemsListView);
        // The label starts at the All group and lists every dictionary's count.
        assertEquals("All\nSample: 1 (unordered)\nFrench sample: 1 (unordered)", label.getText().toString());
        assertEquals(Arrays.asList("maison", "house"), texts(list.getAdapter()));
        // Next steps from All to the first dictionary's group (house, Sample) and then to the
        // French one (maison); Prev goes back one group.
        fts.activity.findViewById(R.id.ftsNextButton).performClick();
        assertEquals(Arrays.asList("house"), texts(list.getAdapter()));
        fts.activity.findViewById(R.id.ftsNextButton).performClick();
        assertEquals(Arrays.asList("maison"), texts(list.getAdapter()));
        fts.activity.findViewById(R.id.ftsPrevButton).performClick();
        assertEquals(Arrays.asList("house"), texts(list.getAdapter()));
        fts.activity.findViewById(R.id.ftsAllButton).performClick();
        assertEquals(Arrays.asList("maison", "house"), texts(list.getAdapter()));
        // Row 0 is maison from the French sample, whose article is "A house to live in".
        shadowOf(list).performItemClick(0);
        assertTrue(fts.activity.isFinishing());

        // The picked match is looked up in the main screen, its words highlighted.
        String before = host.articleHtml();
        assertTrue(host.startedActivity() == host);
        host.waitForPage(before);
        // The matched word is wrapped in a span whose id is HL_ followed by its occurrence index,
        // starting at 0.
        String marked = "A house to <span id=\"HL_0\" class=\"highlight\">live</span> in";
        assertTrue(host.articleHtml(), host.articleHtml().contains(marked));
        speechDoubleMenu(host, "Next Occurrence");
        assertEquals("1/1", ShadowToast.getTextOfLatestToast());
        // With a single highlighted occurrence, Next Occurrence reports 1/1 and scrolls the page
        // to HL_0 through a page script.
        assertTrue(engine(host).scripts.contains("scrollToMiddle('HL_0');"));
        // Highlight toggles: the first call removes the spans and reports it, and the second call
        // restores them.
        speechDoubleMenu(host, "Highlight");
        host.waitForPage(before);
        assertEquals("Highlighting off", ShadowToast.getTextOfLatestToast());
        assertTrue(host.articleHtml(), host.articleHtml().contains("A house to live in"));
        speechDoubleMenu(host, "Highlight");
        host.waitForPage(before);
        assertTrue(host.articleHtml().contains(marked));

        // Next Result (double tap on Speak) and Previous Result (volume up) step through the matches.
        before = host.articleHtml();
        host.doubleTap(R.id.speakButton);
        host.waitForPage(before);
        // Next Result moves to the second of the two full-text matches, house in the English
        // sample, with its own word highlighted.
        assertEquals("2/2", ShadowToast.getTextOfLatestToast());
        assertTrue(host.articleHtml().contains("A building for people to <span id=\"HL_0\" class=\"highlight\">live</span> in"));
        before = host.articleHtml();
        host.key(KeyEvent.KEYCODE_VOLUME_UP);
        host.waitForPage(before);
        assertEquals("1/2", ShadowToast.getTextOfLatestToast());
        assertTrue(host.articleHtml().contains(marked));
    }

    /** Long tap on the voice button: its menu (Search in Profile, Switch Profile, Fuzzy Search, ...). */
    static void speechMenu(AppHost host, String action) throws InterruptedException {
        // The menu is shown after the long tap; run(300) lets it appear before choose looks for
        // the entry.
        host.activity.findViewById(R.id.speechButton).performLongClick();
        host.run(300);
        host.choose(action);
    }

    /** Double tap on the voice button: its menu (Suggest (Wildcard), Full-Text Search (Exact), ...). */
    static void speechDoubleMenu(AppHost host, String action) throws InterruptedException {
        // The double tap opens the second menu of the voice button; choose picks the entry by its
        // text.
        host.doubleTap(R.id.speechButton);
        host.choose(action);
    }

    static String title() {
        // String.valueOf turns a missing title into "null" instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /**
     * Each adapter item is turned into text with String.valueOf, so the result can be compared
     * with a plain list of strings.
     */
    static List<String> texts(Adapter adapter) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(String.valueOf(adapter.getItem(i)));
        }
        return texts;
    }

    /** The articles of the page. */
    static String items(String html) {
        // The result starts at the last DC_ITEMS div, so earlier page parts are left out. If the
        // div is missing, lastIndexOf gives -1 and substring throws.
        return html.substring(html.lastIndexOf("<div id=\"DC_ITEMS\">"));
    }

    static AppHost.PageEngine engine(AppHost host) {
        // Shadow.extract returns the PageEngine shadow that @Config installs on the article view;
        // its scripts list is what the page was told to run.
        return org.robolectric.shadow.api.Shadow.extract(host.article);
    }

    /** A copy of a sample dictionary with the converter's extended index (Upgrade) and full-text index. */
    static File upgraded(String name) throws Exception {
        Path copy = Files.createTempDirectory("dictionaries").resolve(name);
        Files.createDirectories(copy);
        for (File file : AppHost.sample(name).listFiles()) {
            Files.copy(file.toPath(), copy.resolve(file.getName()));
        }
        File index = copy.resolve("dict.index").toFile();
        // Two passes on the same index: upgrade first, then upgradeForced, as the method comment
        // describes.
        for (boolean fullText : new boolean[] {false, true}) {
            CompletableFuture<String> done = new CompletableFuture<>();
            ProgressListener listener = new ProgressListener() {
                @Override public void runLater(Runnable task) { }
                @Override public void notifyProgress(String status, int progress) { }
                // complete resolves the future with "done", while notifyStatus resolves it with
                // the status text. So an early status fails the assertEquals below with that text
                // as the actual value.
                @Override public void complete() { done.complete("done"); }
                @Override public void notifyStatus(String status) { done.complete(status); }
            };
            if (fullText) {
                DictionaryHelper.upgradeForced(index, listener);
            } else {
                DictionaryHelper.upgrade(index, listener);
            }
            // get waits at most 30 seconds; a pass that never reports throws TimeoutException and
            // fails the test.
            assertEquals("done", done.get(30, TimeUnit.SECONDS));
        }
        return copy.toFile();
    }
}
