/*
 * Drives the running main screen with intents delivered after it has started, and checks what each
 * one does. Search, share, lookup, paste and bare headword intents look up words. An add-package
 * intent starts the dictionary manager, which puts the sample dictionary into the active profile.
 * A license code is refused, the stop-scanner suggestion turns the scanner off, and a reload shows
 * a dictionary's new colour. Each test starts its own AppHost and reads results from the article
 * HTML, dialogs, toasts and the application's fields and settings.
 */
package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.DictionaryStore;

/** The intents the main screen handles when they reach it while it runs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class MainScreenIntentsTest {
    /**
     * The sample dictionary's id. It is sent as the DICTID extra, expected first in the active
     * profile's dictionaryIds, and used in the colour setting key, here "DC1566979144".
     */
    private static final long SAMPLE_ID = 1566979144L;

    /**
     * The application object, whose fields and settings the tests read and change directly.
     */
    private static ForaApplication app(AppHost host) {
        return (ForaApplication) host.activity.getApplication();
    }

    /**
     * Message of the most recent alert dialog; String.valueOf turns a null message into "null", so
     * the contains checks fail instead of throwing.
     */
    private static String dialogMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Hands the page shown before delivery to waitForPage and then reads the page again. Because
     * calls are chained, each wait starts from the previous intent's page.
     */
    private static String articleAfter(AppHost host, Intent intent) throws InterruptedException {
        String before = host.articleHtml();
        host.deliver(intent);
        host.waitForPage(before);
        return host.articleHtml();
    }

    @Test
    public void searchSendLookupPasteAndHeadwordIntentsLookTheTextUp() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        // The words change from one intent to the next (house, tree, hot, horse, house, tree), so
        // every page differs from the one before it.
        String page = articleAfter(host, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "house"));
        assertTrue(page, page.contains("A building for people"));
        page = articleAfter(host, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "tree"));
        assertTrue(page, page.contains("A tall plant"));
        // The HTML share carries markup around "hot"; the expected definition shows that only the
        // text is looked up.
        page = articleAfter(host, new Intent(Intent.ACTION_SEND).setType("text/html").putExtra(Intent.EXTRA_HTML_TEXT, "<p><b>hot</b></p>"));
        assertTrue(page, page.contains("Having a high temperature"));
        page = articleAfter(host, new Intent("com.miroro.fora.action.LOOKUP").putExtra("HEADWORD", "horse"));
        assertTrue(page, page.contains("A large animal"));
        ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has blanks around the word, and the expected article shows they do not stop the
        // lookup.
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", " house "));
        page = articleAfter(host, new Intent("com.miroro.fora.action.PASTE"));
        assertTrue(page, page.contains("A building for people"));
        // An intent with no action but a HEADWORD extra still looks the word up.
        page = articleAfter(host, new Intent().putExtra("HEADWORD", "tree"));
        assertTrue(page, page.contains("A tall plant"));
    }

    @Test
    public void addPackageOpensTheManagerWhichAddsTheDictionaryToTheProfile() throws Exception {
        // Started with no dictionary, so the only one the profile can gain is the copy made below.
        AppHost host = AppHost.start();
        // a dictionary put into the app's storage while it runs, as an installer would
        Path source = AppHost.sample("english").toPath();
        // Files.list is not recursive, so only the top-level files of the sample folder are
        // copied, replacing any already there.
        Path target = app(host).getSettingsDir().toPath().resolve("english");
        Files.createDirectories(target);
        try (Stream<Path> files = Files.list(source)) {
            // The method reference cast to Iterable lets a for-each loop walk the stream, which
            // the try block closes.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, target.resolve(file.getFileName().toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        host.deliver(new Intent("com.miroro.fora.action.ADDPACKAGE").putExtra("DICTID", String.valueOf(SAMPLE_ID)));
        // The add-package intent's visible effect is a started activity, identified by its
        // component class name.
        Intent manager = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(DictManActivity.class.getName(), manager.getComponent().getClassName());

        // The manager is built from that same intent so that it receives the DICTID extra;
        // run(2000) gives it time to add the dictionary.
        Robolectric.buildActivity(DictManActivity.class, manager).setup();
        host.run(2000);
        DictionaryStore store = app(host).dictionaryLoader;
        assertEquals(SAMPLE_ID, store.getActiveProfile().dictionaryIds[0]);
        assertTrue(dialogMessage(), dialogMessage().contains("Sample"));
    }

    @Test
    public void enterLicenseRefusesTheCodeAndPremiumStaysLocked() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        // Both the application's check and the stored "isPremium" preference must stay false after
        // the refusal toast.
        host.deliver(new Intent("com.miroro.fora.action.ENTERLICENSE").putExtra("LICENSECODE", "ABCD#1234#EFGH"));
        assertEquals("Invalid license", AppHost.toast());
        assertFalse(app(host).checkPremium(false));
        assertFalse(app(host).premiumPrefs.getBoolean("isPremium", false));
    }

    @Test
    public void stopScannerSuggestionAsksToStopTheRunningScanner() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        // the scanner running, as it can on Android before 10
        app(host).clipboardScanning = true;
        host.deliver(new Intent().putExtra("com.miroro.fora.SuggestStopScanner", true));
        host.run(1200);
        assertEquals("Stop Clipboard Scanner?", dialogMessage());
        // The positive button confirms stopping, and after a short run the flag is false.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(300);
        assertFalse(app(host).clipboardScanning);
    }

    @Test
    public void reloadDictionaryShowsTheResultAgainInChangedColours() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        // The article style is set before the first lookup, whose page must not yet contain the
        // red colour.
        app(host).getSettings().setString("articleStyle", "3");
        String page = host.lookUp("house");
        assertFalse(page, page.contains("rgb(255,0,0)"));
        // the dictionary manager gave the dictionary another colour
        app(host).getSettings().setString("DC" + SAMPLE_ID, "255,0,0");
        // The reload intent re-renders the current result, which now carries the colour as a
        // background.
        page = articleAfter(host, new Intent().putExtra("com.miroro.fora.ReloadDictionary", true));
        assertTrue(page, page.contains("background-color:rgb(255,0,0)"));
    }
}
