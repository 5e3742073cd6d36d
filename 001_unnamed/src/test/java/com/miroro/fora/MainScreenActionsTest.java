/*
 * Each test starts its own AppHost on the english sample and drives the main screen as a user or
 * the system would. Inputs are view taps and long presses, key events sent to the decor view,
 * alerts from the page, touch swipes, and results returned for activities started for a result.
 * Outcomes are read from the article HTML, the latest AlertDialog and toast, the intents the
 * activity started, and files in the settings and export folders. Robolectric's text-to-speech and
 * process shadows supply the rest. Settings changed through app(host).getSettings() apply to the
 * next action without a restart. Many steps depend on the page history built by earlier lookUp
 * calls in the same test.
 */
package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTextToSpeech;


/** The main screen's actions from their buttons, keys and menu. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class MainScreenActionsTest {
    /**
     * Casts to ForaApplication to reach its settings, folders, configPrefs and clipboardScanning.
     */
    private static ForaApplication app(AppHost host) {
        return (ForaApplication) host.activity.getApplication();
    }

    /**
     * Reads the most recently shown AlertDialog through its shadow. String.valueOf turns a null
     * title into "null".
     */
    private static String dialogTitle() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    private static String dialogMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void buttonsRunTheirActionsByTapLongPressAndDoubleTap() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        host.lookUp("house");
        String tree = host.lookUp("tree");
        assertTrue(tree, tree.contains("A tall plant"));

        // toolbar button 2: a tap goes to the previous result
        String before = host.articleHtml();
        // The history is house then tree, so stepping back shows the house article.
        host.activity.findViewById(R.id.tb1).performClick();
        host.waitForPage(before);
        assertTrue(host.articleHtml(), host.articleHtml().contains("A building for people"));

        // the page's footer button History, as the page sends it
        host.article.getWebChromeClient().onJsAlert(host.article, null, "Action::Requesthistory", new JsResult(result -> { }));
        host.run(300);
        assertEquals("History (2)", dialogTitle());
        // The dismiss comes first so that the next title check reads the speak chooser, not
        // History.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // the speak button's long press has two actions: its chooser
        host.activity.findViewById(R.id.speakButton).performLongClick();
        host.run(300);
        assertEquals("Menu", dialogTitle());
        assertEquals(Arrays.asList("Speak In", "Speak Last"), AppHost.dialogItems());

        // toolbar button 3: a double tap clears the history
        View home = host.activity.findViewById(R.id.tb2);
        home.performClick();
        // Two clicks in a row count as a double tap. A single tap would run the button's tap
        // action instead.
        home.performClick();
        host.run(500);
        assertEquals("History cleared", AppHost.toast());

        // a button with no action says so
        app(host).getSettings().setString("btnToolbar1Long", "#none#");
        host.activity.findViewById(R.id.tb0).performLongClick();
        host.run(300);
        assertEquals("No assigned action", AppHost.toast());
    }

    @Test
    public void menuKeyListsTheMenuLayoutWithSettingsPremiumAndAbout() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        // With a layout of only "#help#", the menu shows Help followed by Open Settings, Premium
        // and About.
        app(host).getSettings().setString("menuLayout", "#help#");
        press(host.activity, KeyEvent.KEYCODE_MENU);
        host.run(300);
        assertEquals(Arrays.asList("Help", "Open Settings", "Premium", "About"), AppHost.dialogItems());
        host.choose("Help");
        assertEquals("Help", dialogTitle());
        assertTrue(dialogMessage(), dialogMessage().startsWith("Long-click Search button"));
    }

    /**
     * Sends both the down and the up event to the decor view, so the activity's key handling sees
     * a whole key press.
     */
    private static void press(android.app.Activity activity, int keyCode) {
        View window = activity.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void searchDpadCentreAndVolumeKeysStepThroughTheSuggestions() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        // suggest fills the list with horse, hot and house. Volume down then shows horse's
        // article, and volume up shows house's.
        host.suggest("ho");
        String before = host.articleHtml();
        press(host.activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        host.waitForPage(before);
        assertTrue(host.articleHtml(), host.articleHtml().contains("A large animal"));
        before = host.articleHtml();
        press(host.activity, KeyEvent.KEYCODE_VOLUME_UP);
        host.waitForPage(before);
        assertTrue(host.articleHtml(), host.articleHtml().contains("A building for people"));

        // what the system calls for the search key
        host.activity.onSearchRequested();
        host.run(300);
        assertEquals("<ho>", dialogTitle());
        assertEquals(Arrays.asList("horse", "hot", "house"), AppHost.dialogItems());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The host runs for 3000 ms after the dismiss, and then the centre key on the input opens
        // the same list again.
        host.run(3000);
        View input = host.activity.findViewById(R.id.wordInput);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        host.run(300);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("<ho>", dialogTitle());
    }

    @Test
    public void backClosesTheFindBarThenFollowsTheBackSetting() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        host.lookUp("house");
        host.lookUp("tree");
        press(host.activity, KeyEvent.KEYCODE_MENU);
        host.run(300);
        host.choose("Find in Page");
        View findBar = host.activity.findViewById(R.id.findToolbar);
        assertEquals(View.VISIBLE, findBar.getVisibility());
        // The first Back only hides the find bar, and the activity keeps running.
        press(host.activity, KeyEvent.KEYCODE_BACK);
        host.run(300);
        assertEquals(View.GONE, findBar.getVisibility());
        assertFalse(host.activity.isFinishing());

        // Value "1" makes Back go to the previous result. Value "0", below, makes Back finish the
        // activity.
        app(host).getSettings().setString("backBahavior", "1");
        String before = host.articleHtml();
        press(host.activity, KeyEvent.KEYCODE_BACK);
        host.waitForPage(before);
        assertTrue(host.articleHtml(), host.articleHtml().contains("A building for people"));

        app(host).getSettings().setString("backBahavior", "0");
        press(host.activity, KeyEvent.KEYCODE_BACK);
        host.run(300);
        assertTrue(host.activity.isFinishing());
    }

    /** The speech engine's part: it has started, with the languages added to it. */
    private static void engineReady(AppHost host) throws InterruptedException {
        // Gives the app 800 ms to create its TextToSpeech, then reports SUCCESS to the listener it
        // registered. The further 500 ms lets the app speak what was asked for before the engine
        // was ready.
        host.run(800);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        host.run(500);
    }

    @Test
    public void speakSpeaksTheInputInALanguageAndAgain() throws Exception {
        // Languages are registered before start, so the app sees US and Germany as available. The
        // first plain speak uses Locale.US.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        AppHost host = AppHost.start(AppHost.sample("english"));
        host.type("house");
        host.activity.findViewById(R.id.speakButton).performClick();
        engineReady(host);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("house", engine.getLastSpokenText());
        assertEquals(Locale.US, engine.getCurrentLanguage());

        host.type("tree");
        host.activity.findViewById(R.id.speakButton).performLongClick();
        host.run(300);
        host.choose("Speak In");
        assertEquals("Language", dialogTitle());
        // The item is found by the label that ForaApplication.languageLabel gives, so the test
        // does not depend on the label's wording.
        host.choose(ForaApplication.languageLabel(Locale.GERMANY));
        assertEquals("tree", engine.getLastSpokenText());
        assertEquals("de-DE", engine.getCurrentLanguage().getLanguage() + "-" + engine.getCurrentLanguage().getCountry());

        host.activity.findViewById(R.id.speakButton).performLongClick();
        host.run(300);
        host.choose("Speak Last");
        // Speak Last repeats the last spoken text, so tree appears twice after house.
        assertEquals(Arrays.asList("house", "tree", "tree"), engine.getSpokenTextList());
    }

    @Test
    public void voiceSearchLooksUpWhatTheRecognizerHeard() throws Exception {
        // The setup callback runs on the application before the activity starts. It registers an
        // activity with a RECOGNIZE_SPEECH filter, and the speech button is then expected to be
        // visible.
        AppHost host = AppHost.start(app -> {
            // a speech recognizer installed on the device
            ComponentName recognizer = new ComponentName("com.example.voice", "com.example.voice.Recognize");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(recognizer);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(recognizer, new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
        }, AppHost.sample("english"));
        View speech = host.activity.findViewById(R.id.speechButton);
        assertEquals(View.VISIBLE, speech.getVisibility());
        speech.performClick();
        host.run(700);
        // The request is taken from the next activity started for a result. receiveResult later
        // hands the answer back to the activity with RESULT_OK.
        Intent request = shadowOf(host.activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));

        // With a single text heard, it is looked up directly, without a choice dialog.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("tree")));
        String before = host.articleHtml();
        shadowOf(host.activity).receiveResult(request, Activity.RESULT_OK, heard);
        host.waitForPage(before);
        assertTrue(host.articleHtml(), host.articleHtml().contains("A tall plant"));

        // several texts heard: the one picked is looked up
        speech.performClick();
        host.run(700);
        request = shadowOf(host.activity).getNextStartedActivityForResult().intent;
        heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("horse", "house")));
        shadowOf(host.activity).receiveResult(request, Activity.RESULT_OK, heard);
        host.run(300);
        assertEquals(Arrays.asList("horse", "house"), AppHost.dialogItems());
        before = host.articleHtml();
        host.choose("house");
        host.waitForPage(before);
        assertTrue(host.articleHtml(), host.articleHtml().contains("A building for people"));
    }

    /**
     * Opens the menu with the menu key, lets the dialog show, then picks the item by its label.
     */
    private static void menu(AppHost host, String item) throws InterruptedException {
        press(host.activity, KeyEvent.KEYCODE_MENU);
        host.run(300);
        host.choose(item);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void wordListAddsTheWordWithANoteAndTheHistoryAndOpens() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        // The layout puts the four word-list items into the menu.
        app(host).getSettings().setString("menuLayout", "#add_to_list#add_to_list_with_note#add_history_to_list#manage_list#");
        File words = new File(app(host).getSettingsDir(), "wordlist.properties");
        host.lookUp("house");
        menu(host, "Add to List");
        assertEquals("'house' has been added to list", AppHost.toast());
        // The word list is saved as an XML properties file, so the word appears between tags.
        assertTrue(read(words), read(words).contains(">house<"));

        host.lookUp("tree");
        menu(host, "Add to List with Note");
        assertEquals("Add with Note", dialogTitle());
        // answer fills in the dialog's text and confirms it.
        host.answer("a tall one");
        assertEquals("'tree' has been added to list", AppHost.toast());
        File notes = new File(app(host).getSettingsDir(), "wlnotes.properties");
        assertTrue(read(notes), read(notes).contains(">a tall one<"));

        host.lookUp("hot");
        menu(host, "Add All to List");
        assertEquals(Arrays.asList("house", "tree", "hot"), AppHost.dialogItems());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(500);
        // house and tree were already on the list, so only hot is new: 1 of 3.
        assertEquals("1 out of 3 words has been added to list", AppHost.toast());
        assertTrue(read(words), read(words).contains(">hot<"));

        menu(host, "View List");
        assertEquals(WordListActivity.class.getName(), shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exportWritesThePageTheWordListAndTheHistories() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        // Persistent history makes the All History export have rows to write.
        app(host).getSettings().setString("persistentHistory", "yes");
        host.lookUp("house");
        menu(host, "Add to List");
        host.lookUp("tree");
        File exported = app(host).getExportDir();

        menu(host, "Export");
        assertEquals(5, AppHost.dialogItems().size());
        host.choose("Results as page (*.html)");
        host.answer("tree.html");
        assertEquals("Success", dialogTitle());
        assertTrue(read(new File(exported, "tree.html")), read(new File(exported, "tree.html")).contains("A tall plant with a trunk"));

        menu(host, "Export");
        host.choose("Word list as list (*.txt)");
        host.answer("wordlist.txt");
        // Only house was added to the list, and the file holds it with no line ending.
        assertEquals("house", read(new File(exported, "wordlist.txt")));

        menu(host, "Export");
        host.choose("History as list (*.txt)");
        host.answer("history.txt");
        // The history file lists the words oldest first, separated by CRLF. The Send test gets the
        // same list separated by a plain newline.
        assertEquals("house\r\ntree", read(new File(exported, "history.txt")));

        menu(host, "Export");
        host.choose("History as pages (*.html)");
        // Both words are checked before the positive button. The answer "pages" names the
        // subfolder that receives one .html file per word.
        host.choose("house");
        host.choose("tree");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(300);
        host.answer("pages");
        host.run(1000);
        // The names are sorted because File.list returns them in no fixed order.
        assertEquals(Arrays.asList("house.html", "tree.html"), sorted(new File(exported, "pages").list()));

        menu(host, "Export");
        host.choose("All History as list (*.txt)");
        host.answer("all_history.txt");
        host.run(1000);
        String all = read(new File(exported, "all_history.txt"));
        assertTrue(all, all.contains("house") && all.contains("tree"));
    }

    private static List<String> sorted(String[] names) {
        List<String> list = new ArrayList<>(Arrays.asList(names));
        java.util.Collections.sort(list);
        return list;
    }

    /** The intent inside the chooser started last. */
    private static Intent chosen(AppHost host) {
        // Share actions are wrapped in ACTION_CHOOSER. The intent actually sent sits in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sendSharesTheArticleTheWordListAndTheHistory() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        host.lookUp("house");
        menu(host, "Add to List");
        host.lookUp("tree");

        menu(host, "Send");
        host.choose("Results as text");
        host.run(500);
        Intent send = chosen(host);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Definitions for 'tree'", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("A tall plant with a trunk."));
        // The shared text is plain, so no markup is left in it.
        assertFalse(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("<"));

        menu(host, "Send");
        host.choose("Word list as list");
        host.run(500);
        assertEquals("house", chosen(host).getStringExtra(Intent.EXTRA_TEXT));

        menu(host, "Send");
        host.choose("History as list");
        assertEquals("house\ntree", chosen(host).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchLinksOpenTheWebSearchesOfTheWord() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        host.type("tree");
        menu(host, "Search");
        assertEquals(Arrays.asList("Web search", "Wikipedia", "Wiktionary", "Pick application.."), AppHost.dialogItems());
        host.choose("Wiktionary");
        Intent view = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The Wiktionary search takes the word as its search parameter.
        assertEquals("https://en.wiktionary.org/wiki/Special:Search?search=tree", view.getDataString());
        menu(host, "Search");
        host.choose("Web search");
        Intent web = shadowOf(host.activity).getNextStartedActivity();
        // Web search sends the word as SearchManager.QUERY in an ACTION_WEB_SEARCH intent, not as
        // a URL.
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        assertEquals("tree", web.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void helpAboutAndPremiumEditionShowTheirDialogs() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        menu(host, "About");
        assertEquals("About", dialogTitle());
        // The About message ends with the folder that resolveConfigDir returns.
        assertTrue(dialogMessage(), dialogMessage().endsWith("Storage Location:\n" + app(host).resolveConfigDir().getAbsolutePath()));
        menu(host, "Help");
        assertEquals("Help", dialogTitle());

        menu(host, "Premium");
        assertEquals("Premium Edition", dialogTitle());
        assertEquals(Arrays.asList("Buy Now", "Enter Legacy Code", "About Premium Edition"), AppHost.dialogItems());
        host.choose("About Premium Edition");
        assertTrue(dialogMessage(), dialogMessage().startsWith("The Premium Edition adds swipe gestures"));
    }

    @Test
    public void storageSettingKeepsTheNewFolderAndAsksForARestart() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        app(host).getSettings().setString("menuLayout", "#switch_config_dir#");
        menu(host, "Set Storage");
        assertEquals("Configuration", dialogTitle());
        File folder = new File(app(host).getStorageBase(), "elsewhere");
        // The new folder is stored in configPrefs under configDir as soon as it is answered. The
        // restart prompt appears after 1500 ms.
        host.answer(folder.getAbsolutePath());
        assertEquals(folder.getAbsolutePath(), app(host).configPrefs.getString("configDir", null));
        host.run(1500);
        assertEquals("Restart is required. The app will exit now.", dialogMessage());
    }

    @Test
    public void managerAndSettingsOpenAndExitEndsTheApp() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        menu(host, "Manage Dictionaries");
        assertEquals(DictManActivity.class.getName(), shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());
        menu(host, "Open Settings");
        assertEquals(SettingsActivity.class.getName(), shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());

        // Exit both finishes the activity and kills the process, as ShadowProcess records. Close,
        // in the next test, only finishes the activity.
        app(host).getSettings().setString("menuLayout", "#close#exit#");
        menu(host, "Exit");
        assertTrue(host.activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void closeFinishesTheScreen() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        app(host).getSettings().setString("menuLayout", "#close#");
        menu(host, "Close");
        assertTrue(host.activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void clipboardScannerIsNotAvailableOnThisAndroid() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        menu(host, "Clipboard Scanner");
        assertEquals("Not available", dialogTitle());
        // On this Android the scanner is never switched on; the flag stays false.
        assertFalse(app(host).clipboardScanning);
    }

    /** The store answers paid (test code alone), and the thank-you dialog is closed. */
    private static void billingAnswersPaid(AppHost host) throws Exception {
        // The store's paid answer brings up a thank-you dialog, which is dismissed so that later
        // dialog checks read the next dialog.
        host.storeAnswersPaid();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    @Test
    public void customizeColorsIsPremiumAndThenSavesColoursThePageUses() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        menu(host, "Customize");
        // Before paying, Customize shows only a toast, not its dialog.
        assertEquals("Premium Feature", AppHost.toast());

        billingAnswersPaid(host);
        menu(host, "Customize");
        assertEquals("Customize Colors", dialogTitle());
        host.choose("Page Background");
        host.choose("Navy");
        File saved = new File(app(host).getSettingsDir(), "customizations.properties");
        assertTrue(read(saved), read(saved).contains("<entry key=\"PageBackgroundColor\">navy</entry>"));
        // Cancelling closes the colour dialog. The next lookUp then builds its page with the saved
        // colour in the body CSS.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        host.run(300);
        String page = host.lookUp("house");
        assertTrue(page, page.contains("body{background-color:navy;}"));

        menu(host, "Customize");
        host.choose("Preset Themes...");
        host.choose("Dark");
        assertTrue(read(saved), read(saved).contains("<entry key=\"PageBackgroundColor\">#121212</entry>"));
        // The Dark preset also paints the root layout: 0xFF121212 is the preset's #121212 with
        // full alpha.
        assertEquals(0xFF121212, ((android.graphics.drawable.ColorDrawable) host.activity.findViewById(R.id.rootLayout).getBackground()).getColor());
    }

    /**
     * Sends a down event, four move events 10 ms apart, then an up event at 50 ms, all at y 300.
     * For 50 to 400, the moves fall at x 137.5, 225, 312.5 and 400.
     */
    private static void swipe(AppHost host, float fromX, float toX) throws InterruptedException {
        View page = host.article;
        long start = android.os.SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        for (int i = 1; i <= 4; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 300, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void swipesGoToThePreviousAndNextResultInThePremiumEdition() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        host.lookUp("house");
        String tree = host.lookUp("tree");
        swipe(host, 50, 400);
        host.run(2000);
        // Before paying, the swipe changes nothing: the page is still tree after 2 s.
        assertEquals(tree, host.articleHtml());

        billingAnswersPaid(host);
        // After paying, a left-to-right swipe goes back to house, and a right-to-left swipe goes
        // forward to tree.
        swipe(host, 50, 400);
        host.waitForPage(tree);
        assertTrue(host.articleHtml(), host.articleHtml().contains("A building for people"));
        String house = host.articleHtml();
        swipe(host, 400, 50);
        host.waitForPage(house);
        assertTrue(host.articleHtml(), host.articleHtml().contains("A tall plant"));

        // With detectGestures set to "no", swipes do nothing even in the paid edition.
        app(host).getSettings().setString("detectGestures", "no");
        swipe(host, 50, 400);
        host.run(2000);
        assertTrue(host.articleHtml(), host.articleHtml().contains("A tall plant"));
    }
}
