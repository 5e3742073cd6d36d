/*
 * Checks the settings screen through a running app. Each test opens the screen from the main menu,
 * changes widgets, and pauses the screen, which is when the values are saved. The saved values are
 * read back from the XML settings file, its copy in the CONFIG_BACKUPS preferences, the widgets
 * after resume, and the main screen's views, page html and page scripts. Later tests cover storage
 * folder and background image choices, button and menu assignments, the restore-defaults profiles
 * and help, a screen started on its own, and how bad numbers and folders are answered.
 */
package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.miroro.fora.view.ToolBarButton;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, opened from the main screen's menu: each setting is shown, saved and changes the main screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class SettingsTest {
    /**
     * The menu entry starts SettingsActivity from the main screen; follow returns a controller for
     * that started screen, so tests can pause and resume it.
     */
    private static ActivityController<SettingsActivity> openSettings(AppHost app) throws InterruptedException {
        app.menu("Open Settings");
        return AppHost.follow(app.activity, SettingsActivity.class);
    }

    /**
     * Group 1 captures the text between the quotes of a decode64('...') call, which is Base64 with
     * no quote inside.
     */
    private static final Pattern DECODE = Pattern.compile("decode64\\('([^']*)'\\)");

    private static ShadowAlertDialog latestDialog() {
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void check(SettingsActivity screen, int id, boolean on) {
        ((CheckBox) screen.findViewById(id)).setChecked(on);
    }

    private static void type(SettingsActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The settings file is in XML Properties format, so loadFromXML is used rather than load.
     */
    private static Properties saved(AppHost app) throws Exception {
        ForaApplication fora = (ForaApplication) app.activity.getApplication();
        Properties file = new Properties();
        file.loadFromXML(Files.newInputStream(new File(fora.getSettingsDir(), "settings.properties").toPath()));
        return file;
    }

    private static Properties backup(AppHost app) throws Exception {
        // If no backup was written, xml is null and getBytes throws, failing the test at this
        // point.
        String xml = app.activity.getSharedPreferences("CONFIG_BACKUPS", Context.MODE_PRIVATE).getString("PREF_KEY_Settings", null);
        Properties backup = new Properties();
        backup.loadFromXML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        return backup;
    }

    @Test
    public void everySimpleSettingIsSavedAndShownAgain() throws Exception {
        // the device's speech engine speaks these; it tells the app when it has started
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        AppHost app = AppHost.start(AppHost.sample("english"));
        // onInit(SUCCESS) is delivered here by hand before the settings screen opens, so the speak
        // spinner is built after the engine reported ready.
        Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ActivityController<SettingsActivity> settings = openSettings(app);
        SettingsActivity screen = settings.get();
        check(screen, R.id.sSuggestCheck, false);
        type(screen, R.id.sSuggestDelayEdit, "2500");
        type(screen, R.id.sHistoryItemsEdit, "50");
        check(screen, R.id.sPersistentHistoryCheck, true);
        check(screen, R.id.sUseSidebar, true);
        check(screen, R.id.sDetectGestures, false);
        type(screen, R.id.sFontFamilyEdit, "serif");
        type(screen, R.id.sFontSizeEdit, "20");
        Spinner speak = screen.findViewById(R.id.sSpeakSpinner);
        // Finds the position of "French (FR)" among the languages offered; it is saved as
        // speakLanguage fr and speakCountry FR.
        for (int i = 0; i < speak.getAdapter().getCount(); i++) {
            if ("French (FR)".equals(speak.getAdapter().getItem(i))) {
                speak.setSelection(i);
            }
        }
        ((Spinner) screen.findViewById(R.id.sBackBehaviorSpinner)).setSelection(1);
        check(screen, R.id.sUseSpeakButtonCheck, false);
        check(screen, R.id.sUseSpeechButtonCheck, false);
        ((Spinner) screen.findViewById(R.id.sNavigationShortcutsSpinner)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.sPageStyleSpinner)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.sArticleStyleSpinner)).setSelection(2);
        type(screen, R.id.sFuzzyItemsEdit, "100");
        check(screen, R.id.sWideLayoutCheck, true);
        check(screen, R.id.sNameOnTopCheck, false);
        check(screen, R.id.sHighlightCheck, false);
        check(screen, R.id.sAllClickableCheck, false);
        type(screen, R.id.sPopupResults, "5");
        check(screen, R.id.sNavigationToolbarCheck, false);
        check(screen, R.id.sSearchBarBottomCheck, true);
        // Pausing the screen saves the settings; run(1000) lets the write finish before the file
        // is read.
        settings.pause();
        app.run(1000);

        // Keys are spelled exactly as they are stored, including backBahavior. Checkboxes are
        // saved as yes or no, and spinners as their position.
        String[][] expected = {{"suggestWords", "no"}, {"suggestDelay", "2500"}, {"historyItemCount", "50"},
                {"persistentHistory", "yes"}, {"showSidebar", "yes"}, {"detectGestures", "no"}, {"fontFamily", "serif"},
                {"fontSize", "20"}, {"speakLanguage", "fr"}, {"speakCountry", "FR"}, {"backBahavior", "1"},
                {"useSpeakButton", "no"}, {"useSpeechButton", "no"}, {"navigationShortcuts", "1"}, {"pageStyle", "1"},
                {"articleStyle", "2"}, {"fuzzyItemCount", "100"}, {"wideLayout", "yes"}, {"nameOnTop", "no"},
                {"highlightFTSResults", "no"}, {"makeAllClickable", "no"}, {"popupResults", "5"},
                {"showNavigationToolbar", "no"}, {"searchBarBottom", "yes"}};
        Properties file = saved(app);
        Properties backup = backup(app);
        // Each key must match in both the file and the backup; the key name is the assertion
        // message, so a failure names it.
        for (String[] pair : expected) {
            assertEquals(pair[0], pair[1], file.getProperty(pair[0]));
            assertEquals(pair[0], pair[1], backup.getProperty(pair[0]));
        }

        // After resume the widgets are filled again from what was saved. Article style 2 also
        // shows the fill colour and page colour sections.
        settings.resume();
        assertFalse(((CheckBox) screen.findViewById(R.id.sSuggestCheck)).isChecked());
        assertEquals("2500", ((EditText) screen.findViewById(R.id.sSuggestDelayEdit)).getText().toString());
        assertEquals("serif", ((EditText) screen.findViewById(R.id.sFontFamilyEdit)).getText().toString());
        assertEquals("French (FR)", speak.getSelectedItem());
        assertEquals(1, ((Spinner) screen.findViewById(R.id.sBackBehaviorSpinner)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) screen.findViewById(R.id.sArticleStyleSpinner)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sArticleFillColorLayout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sPageColorsLayout).getVisibility());
        assertTrue(((CheckBox) screen.findViewById(R.id.sSearchBarBottomCheck)).isChecked());
    }

    @Test
    public void savedSettingsChangeTheMainScreen() throws Exception {
        AppHost app = AppHost.start(AppHost.sample("english"));
        // Two lookups fill the history before its size is cut to 1 further down.
        app.lookUp("house");
        app.lookUp("tree");
        // the device has a speech recognizer
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.recognizer";
        recognizer.activityInfo.name = "com.example.recognizer.Listen";
        Shadows.shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        ActivityController<SettingsActivity> settings = openSettings(app);
        SettingsActivity screen = settings.get();
        check(screen, R.id.sUseSpeakButtonCheck, false);
        type(screen, R.id.sFontFamilyEdit, "serif");
        type(screen, R.id.sFontSizeEdit, "20");
        type(screen, R.id.sHistoryItemsEdit, "1");
        ((Spinner) screen.findViewById(R.id.sNavigationShortcutsSpinner)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.sArticleStyleSpinner)).setSelection(2);
        ((Spinner) screen.findViewById(R.id.sPageStyleSpinner)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.sBackBehaviorSpinner)).setSelection(2);
        check(screen, R.id.sNameOnTopCheck, false);
        check(screen, R.id.sUseSidebar, true);
        check(screen, R.id.sSuggestCheck, false);
        check(screen, R.id.sSearchBarBottomCheck, true);
        String before = app.articleHtml();
        settings.pause();
        // Saving makes the main screen render a new page; waiting on the old html ensures the
        // checks read the new one.
        app.waitForPage(before);

        assertEquals(View.GONE, app.activity.findViewById(R.id.speakButton).getVisibility());
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.speechButton).getVisibility());
        assertEquals(20, app.article.getSettings().getDefaultFontSize());
        assertEquals("serif", app.article.getSettings().getStandardFontFamily());
        String html = app.articleHtml();
        assertTrue(html, html.contains("setting_name_on_top = false"));
        assertTrue(html, html.contains("background-color:rgb(240,240,240)"));
        assertTrue(html, html.contains("color:rgb(204,204,204); background-color:rgb(0,0,0)"));
        ViewGroup toolbar = app.activity.findViewById(R.id.toolbar);
        // With navigation shortcuts at position 1, the toolbar's first child is a ToolBarButton.
        assertTrue(toolbar.getChildAt(0) instanceof ToolBarButton);
        app.run(1500);
        // A Restart dialog follows the saved changes once run(1500) has let it appear.
        assertEquals("Restart", latestDialog().getTitle());
        app.type("ho");
        app.run(1500);
        assertTrue(app.suggestions().isEmpty());
        app.lookUp("hot");
        String footer = pageScripts(app);
        // The footer offers the history action but not the previous one, and contains no button
        // markup.
        assertTrue(footer, footer.contains("Action::Requesthistory") && !footer.contains("Action::Requestprevious"));
        assertFalse(footer, footer.contains("<button"));
        // With back behaviour 2, a back press finishes the main screen.
        app.activity.onBackPressed();
        app.run(500);
        assertTrue(app.activity.isFinishing());
    }

    /** What the page was given through its scripts' decode64('...') calls (the footer rows and the like). */
    private static String pageScripts(AppHost app) {
        // Every decode64 argument from every script the engine ran is decoded as UTF-8 and joined
        // in order, so one contains check covers all of them.
        StringBuilder given = new StringBuilder();
        AppHost.PageEngine engine = Shadow.extract(app.article);
        for (String script : engine.scripts) {
            Matcher coded = DECODE.matcher(script);
            while (coded.find()) {
                given.append(new String(Base64.decode(coded.group(1), Base64.DEFAULT), StandardCharsets.UTF_8));
            }
        }
        return given.toString();
    }

    /** Sets the spinner of the selection dialog shown last at that place to the action of that title, then presses OK. */
    private static String[] assign(AppHost app, int place, String action) throws InterruptedException {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view holds its spinners in its first child, so place is the spinner's index
        // in that row.
        ViewGroup spinners = (ViewGroup) ((ViewGroup) Shadows.shadowOf(dialog).getView()).getChildAt(0);
        Spinner spinner = (Spinner) spinners.getChildAt(place);
        String[] labels = new String[spinner.getAdapter().getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(spinner.getAdapter().getItem(i));
        }
        // indexOf gives -1 for a title that is not offered, and that value is passed on to
        // setSelection unchanged.
        spinner.setSelection(Arrays.asList(labels).indexOf(action));
        app.press(DialogInterface.BUTTON_POSITIVE);
        // The labels are returned so a caller can check what was offered, as the "null" check
        // below does.
        return labels;
    }

    @Test
    public void storageBackgroundAndActionDialogs() throws Exception {
        AppHost app = AppHost.start(AppHost.sample("english"));
        ActivityController<SettingsActivity> settings = openSettings(app);
        SettingsActivity screen = settings.get();

        // The help dialog names the default .fora folder in external storage; after OK, choosing
        // Default writes that path into the edit field.
        screen.findViewById(R.id.sConfigHelpButton).performClick();
        app.run(200);
        String info = String.valueOf(latestDialog().getMessage());
        File storage = screen.getExternalFilesDirs(null)[0];
        assertTrue(info, info.contains(new File(storage, ".fora").getAbsolutePath()));
        app.press(DialogInterface.BUTTON_POSITIVE);
        app.choose("Default");
        assertEquals(new File(storage, ".fora").getAbsolutePath(), ((EditText) screen.findViewById(R.id.sConfigEditText)).getText().toString());

        // The file starts with the PNG signature bytes, so it is offered as an image. Picking it
        // copies it into the app's data folder as background.png.
        Files.write(new File(storage, "sky.png").toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        screen.findViewById(R.id.sBackgroundImageButton).performClick();
        app.run(200);
        app.choose("sky.png");
        assertEquals("Background Image: background.png", ((TextView) screen.findViewById(R.id.sBackgroundImageTextView)).getText().toString());
        assertTrue(new File(screen.getDataDir(), "background.png").isFile());

        screen.findViewById(R.id.sEditButtonsButton).performClick();
        app.run(200);
        app.choose("Toolbar 1");
        // Slot 0 of Toolbar 1 gets Open Settings; the toast reports one saved assignment.
        String[] labels = assign(app, 0, "Open Settings");
        assertFalse(Arrays.asList(labels).contains("null"));
        assertEquals("1 assignment(s) saved", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.sEditMenuButton).performClick();
        app.run(200);
        assign(app, 0, "Find in Page");
        screen.findViewById(R.id.sEditShortcutsButton).performClick();
        app.run(200);
        app.choose("Footer Row 1");
        assign(app, 0, "Home");
        settings.pause();
        app.run(1000);

        Properties file = saved(app);
        // Assignments are saved as strings that begin with the action's id between # signs.
        assertTrue(file.getProperty("btnToolbar1"), file.getProperty("btnToolbar1").startsWith("#open_settings#"));
        assertTrue(file.getProperty("menuLayout"), file.getProperty("menuLayout").startsWith("#find_in_page#"));
        assertTrue(file.getProperty("btnFooterRow1"), file.getProperty("btnFooterRow1").startsWith("#show_home#"));
        // The chosen folder is kept separately in the config_dir preferences.
        assertEquals(new File(storage, ".fora").getAbsolutePath(),
                screen.getSharedPreferences("config_dir", Context.MODE_PRIVATE).getString("configDir", null));
        app.lookUp("tree");
        assertTrue(app.articleHtml(), app.articleHtml().contains("background-image:url('file://" + new File(screen.getDataDir(), "background.png")));
        assertTrue(pageScripts(app), pageScripts(app).contains("Action::Requestshow_home"));
        // tb0 now runs Open Settings, so clicking it starts another SettingsActivity, which follow
        // takes up.
        app.activity.findViewById(R.id.tb0).performClick();
        app.run(1000);
        AppHost.follow(app.activity, SettingsActivity.class);

        app.menu("Find in Page");
        assertEquals("Find in Page", latestDialog().getItems()[0]);
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.findToolbar).getVisibility());

        settings.resume();
        // These bytes differ from the first image, so reading them back proves the Change choice
        // replaced background.png.
        byte[] sea = {(byte) 0x89, 'P', 'N', 'G', 's', 'e', 'a'};
        Files.write(new File(storage, "sea.png").toPath(), sea);
        screen.findViewById(R.id.sBackgroundImageButton).performClick();
        app.run(200);
        app.choose("Change");
        app.run(200);
        app.choose("sea.png");
        assertTrue(Arrays.equals(sea, Files.readAllBytes(new File(screen.getDataDir(), "background.png").toPath())));
        screen.findViewById(R.id.sBackgroundImageButton).performClick();
        app.run(200);
        // Remove deletes the copied file and the label returns to None.
        app.choose("Remove");
        assertEquals("Background Image: None", ((TextView) screen.findViewById(R.id.sBackgroundImageTextView)).getText().toString());
        assertFalse(new File(screen.getDataDir(), "background.png").exists());
    }

    @Test
    public void restoreDefaultsAndHelp() throws Exception {
        AppHost app = AppHost.start(AppHost.sample("english"));
        ActivityController<SettingsActivity> settings = openSettings(app);
        SettingsActivity screen = settings.get();
        type(screen, R.id.sFontSizeEdit, "30");
        check(screen, R.id.sSuggestCheck, false);
        check(screen, R.id.sUseSpeakButtonCheck, true);
        // Each profile sets many fields at once; Comfortable is checked through the saved file
        // after pause.
        AppHost.optionsMenu(screen, "Restore Defaults");
        app.choose("Comfortable");
        assertEquals("All settings are default", ShadowToast.getTextOfLatestToast());
        settings.pause();
        app.run(2000);
        Properties file = saved(app);
        assertEquals("14", file.getProperty("fontSize"));
        assertEquals("yes", file.getProperty("suggestWords"));
        assertEquals("no", file.getProperty("useSpeakButton"));
        assertEquals("yes", file.getProperty("searchBarBottom"));
        assertEquals("no", file.getProperty("showNavigationToolbar"));
        assertEquals("1", file.getProperty("pageStyle"));
        assertEquals("255,255,204", file.getProperty("pageStyleBackground"));
        // The first 16 characters, "#results_viewer#", are the id of the action assigned to
        // Toolbar 1 by the defaults.
        assertEquals("#results_viewer#", file.getProperty("btnToolbar1").substring(0, 16));

        settings.resume();
        AppHost.optionsMenu(screen, "Restore Defaults");
        // Tablet turns on wide layout and the sidebar and puts the search bar at the top; Phone
        // turns wide layout off and page style to 0.
        app.choose("Tablet (Large Screen)");
        assertTrue(((CheckBox) screen.findViewById(R.id.sWideLayoutCheck)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.sUseSidebar)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.sSearchBarBottomCheck)).isChecked());
        AppHost.optionsMenu(screen, "Restore Defaults");
        app.choose("Phone (Small Screen)");
        assertFalse(((CheckBox) screen.findViewById(R.id.sWideLayoutCheck)).isChecked());
        assertEquals(0, ((Spinner) screen.findViewById(R.id.sPageStyleSpinner)).getSelectedItemPosition());

        AppHost.optionsMenu(screen, "Help");
        String help = String.valueOf(latestDialog().getMessage());
        assertTrue(help, help.contains("\"Restore Defaults\" menu also restores button, menu, and shortcut assignments."));
    }

    @Test
    public void settingsShownWithoutTheMainScreenKeepWhatWasSaved() throws Exception {
        // Android may bring the settings screen back alone, after it ended the app's process.
        ForaApplication fora = (ForaApplication) RuntimeEnvironment.getApplication();
        // The value is set before SettingsActivity is built alone with setup, which runs create,
        // start and resume with no main screen behind it.
        fora.getSettings().setString("backBahavior", "1");
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Pausing saves the screen's values; backBahavior must still be 1 afterwards.
        settings.pause();
        assertEquals("1", fora.getSettings().getString("backBahavior", null));
    }

    @Test
    public void mistakesInNumbersAndFoldersAreAnswered() throws Exception {
        AppHost app = AppHost.start(AppHost.sample("english"));
        ActivityController<SettingsActivity> settings = openSettings(app);
        SettingsActivity screen = settings.get();
        // The current folder is kept to compare with the edit field once the screen is resumed.
        String folder = ((EditText) screen.findViewById(R.id.sConfigEditText)).getText().toString();
        type(screen, R.id.sConfigEditText, "/no/such/place/.fora");
        type(screen, R.id.sSuggestDelayEdit, "");
        type(screen, R.id.sHistoryItemsEdit, "500");
        type(screen, R.id.sFontSizeEdit, "0");
        type(screen, R.id.sFuzzyItemsEdit, "3");
        type(screen, R.id.sPopupResults, "0");
        type(screen, R.id.sFontFamilyEdit, " ");
        settings.pause();
        app.run(1000);
        // The folder that does not exist is refused with a toast and is not stored in config_dir.
        assertEquals("Invalid storage directory", ShadowToast.getTextOfLatestToast());
        assertEquals(null, screen.getSharedPreferences("config_dir", Context.MODE_PRIVATE).getString("configDir", null));
        Properties file = saved(app);
        // The empty delay is left out of the file, and after resume its field shows 1000.
        assertEquals(null, file.getProperty("suggestDelay"));
        // Unacceptable values are replaced on save: history 500 becomes 120, font size 0 becomes
        // 1, fuzzy count 3 becomes 8, popup results 0 becomes 1, and a blank font family becomes
        // sans-serif.
        assertEquals("120", file.getProperty("historyItemCount"));
        assertEquals("1", file.getProperty("fontSize"));
        assertEquals("8", file.getProperty("fuzzyItemCount"));
        assertEquals("1", file.getProperty("popupResults"));
        assertEquals("sans-serif", file.getProperty("fontFamily"));
        settings.resume();
        // After resume, the folder field shows the folder kept at the start, not the refused path.
        assertEquals(folder, ((EditText) screen.findViewById(R.id.sConfigEditText)).getText().toString());
        assertEquals("1000", ((EditText) screen.findViewById(R.id.sSuggestDelayEdit)).getText().toString());
        assertEquals("120", ((EditText) screen.findViewById(R.id.sHistoryItemsEdit)).getText().toString());
    }
}
