/*
 * Screen for managing dictionaries and dictionary profiles. onPrepareOptionsMenu rebuilds a menu
 * of item ids 0 to 22, and onOptionsItemSelected sends each id to an application dialog or a
 * background task; the dialogs get a DictManCallbacks, DictionaryManagerListener or ViewHelper
 * built with a mode number that picks the follow-up. Most actions first check the finished flag,
 * which the lifecycle methods set and clear. The current profile is read and cleared under
 * profileLock. Long work runs on named threads via Preconditions.startThread or is queued on the
 * application's dictionaryLoader, which onStart resumes and onPause pauses.
 */
package com.miroro.fora;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import unnamed.DictionaryTask;
import unnamed.LocaleFileIndex;
import unnamed.CancelClickListener;
import unnamed.MenuIconRes;
import unnamed.DictManTask;
import unnamed.TaskRunner;
import unnamed.DismissListener;
import unnamed.DictManRunnable;
import unnamed.DictionaryManagerListener;
import unnamed.BackCallback;
import unnamed.ColorValue;
import unnamed.DictionaryTask4;
import unnamed.ArchiveBrowseTask;
import unnamed.DictionaryTask5;
import unnamed.DictionaryStore;
import unnamed.DictEntryHandler;
import unnamed.DictManCallbacks;
import unnamed.MessageTask;
import unnamed.ExtensionMatcher;
import unnamed.ActivityThemeHelper;
import unnamed.LayoutResources;
import unnamed.ProgressListener;
import unnamed.FileSizeTask;
import unnamed.ViewHelper;
import unnamed.FileKindFilter;
import unnamed.CompressionTask2;
import unnamed.DictionaryDataWriter;
import unnamed.ApiCompat;
import unnamed.BackPressedHandler;
import unnamed.Preconditions;
import unnamed.ExampleDictionary;

public class DictManActivity extends AppCompatActivity {
    /**
     * Built once when the class loads, from every ISO language code that Locale reports, so a
     * membership check costs one hash lookup.
     */
    public static final HashSet isoLanguages = new HashSet(Arrays.asList(Locale.getISOLanguages()));


    /**
     * showExamples reads title, about, articleCount, size and url from indices 0 to 2 with a fixed
     * loop, so this array must keep at least three entries.
     */
    public static final ExampleDictionary[] exampleDictionaries = new ExampleDictionary[]{
            new ExampleDictionary(
                    "wordnet.zip",
                    "WordNet",
                    "A Lexical Database for English",
                    148730,
                    50460497L,
                    "http://wordnet.princeton.edu"
            ), new ExampleDictionary(
            "wiktionary.zip",
            "Simple English Wiktionary",
            "Wiktionary in Simple English",
            19981,
            10529993L,
            "http://simple.wiktionary.org"
    ), new ExampleDictionary(
            "moby.zip",
            "Moby Thesaurus",
            "Grady Ward's Moby",
            30263,
            25834140L,
            "http://www.gutenberg.org/ebooks/author/1132"
    )
    };

    /**
     * findSuffix returns the first match in array order, so longer compound suffixes must come
     * before their shorter tails. For "words.tar.gz", ".tar.gz" matches before ".gz" is tried; if
     * ".gz" came first the result would be ".gz".
     */
    public static final String[] archiveSuffixes = new String[]{
            ".zip",
            ".tar.bz2", ".tar.bzip2", ".tar.tar", ".tar.gz", ".tgz", ".gz",
            ".tar.xz", ".txz", ".xz"
    };

    /**
     * Ordered like archiveSuffixes: ".dsl.dz" sits before ".dsl" and ".xml.bz2" before ".xml", so
     * "a.dsl.dz" resolves to ".dsl.dz" in the first pass of findSuffix.
     */
    public static final String[] dictionarySuffixes = new String[]{
            ".xdxf",
            ".dsl.dz", ".dsl",
            ".xml.bz2", ".xml",
            ".txt",
    };

    // Returns the first suffix the name ends with, else the first one found anywhere in the name.
    public static String findSuffix(String fileName, String[] suffixes) {
        // Both sides are lowercased with Locale.ENGLISH, so the comparison does not change with
        // the device locale (for example, Turkish dotless i rules).
        for (String suffix : suffixes) {
            if (fileName.toLowerCase(Locale.ENGLISH).endsWith(suffix.toLowerCase(Locale.ENGLISH))) {
                return suffix;
            }
        }
        for (String suffix : suffixes) {
            // Pattern.quote makes the dots literal, and ".+?" requires at least one character
            // before the suffix. DOTALL lets names with line breaks match, and CASE_INSENSITIVE
            // with UNICODE_CASE ignores case. Example: "notes.txt.bak" fails the endsWith pass but
            // matches ".txt" here.
            if (Pattern.compile("^.+?" + Pattern.quote(suffix) + ".*?$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE).matcher(fileName).matches()) {
                return suffix;
            }
        }
        // Reached when no suffix occurs anywhere in the name, so callers must handle null.
        return null;
    }

    /**
     * Reuses the last directory unless it is unset or no longer a directory. In that case it falls
     * back to the storage root and stores that path for the next call. The DictionaryTask4 is
     * posted to the main thread with DictManCallbacks mode 0.
     */
    public final void deleteFile() {
        DictManCallbacks callbacks = new DictManCallbacks(this, 0);
        if (this.lastDirectory == null || !new File(this.lastDirectory).isDirectory()) {
            this.lastDirectory = this.app.getStorageBase().getAbsolutePath();
        }
        String directory = this.lastDirectory;
        this.app.postToMain(
                new DictionaryTask4(
                        this,
                        directory,
                        callbacks,
                        1
                )
        );
    }

    /**
     * Synchronized on profileLock, the same lock that finish and onPause hold when they clear the
     * profile, so callers see either the profile or null.
     */
    public final LocaleFileIndex getCurrentProfile() {
        synchronized (this.profileLock) {
            return this.currentProfile;
        }
    }

    /**
     * Does nothing once the activity is finished. Browsing starts in the external directory if the
     * application has one, otherwise in the storage root, with FileKindFilter mode 1.
     */
    public final void importDictionary() {
        if (!this.finished) {
            File externalDir = this.app.getExternalDir();
            this.app.browseFiles(this, new DictManCallbacks(this, 1), externalDir == null ? this.app.getStorageBase() : externalDir, new FileKindFilter(1));
        }
    }

    /**
     * Refuses with a toast while pendingList holds anything. Otherwise it builds an HTML
     * description of the three examples for a dialog with clickable links.
     */
    public final void showExamples() {
        if (this.finished) {
            return;
        }
        if (this.pendingList.size() != 0) {
            this.app.showToast("An import already in progress", false);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("The following example dictionaries are available:<br><br>");
        for (int i = 0; i < 3; i++) {
            ExampleDictionary example = exampleDictionaries[i];
            sb.append("<b>");
            sb.append(i + 1);
            sb.append(". ");
            sb.append(example.title);
            sb.append("</b><br>About: ");
            sb.append(example.about);
            sb.append("<br>Articles: ");
            // NumberFormat.getInstance uses the default locale's grouping, e.g. 148730 shows as
            // "148,730" in an English locale.
            sb.append(NumberFormat.getInstance().format(example.articleCount));
            sb.append("<br>Size: ");
            sb.append(Preconditions.formatSize(example.size));
            sb.append("<br>Source: <a href='");
            String url = example.url;
            sb.append(url);
            sb.append("'>");
            sb.append(url);
            sb.append("</a><br><br>");
        }
        sb.append("<b>Disclaimer:</b><br>The dictionaries provided above are solely for demonstrating the application's essential viewing functionality. The author of the application hereby disclaims any and all liability for the contents of these dictionaries. This includes, but is not limited to, any errors, omissions, or inaccuracies that may be present in the contents.");
        // When canShowDialog is false the built text is dropped and nothing is shown.
        if (ForaApplication.canShowDialog(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Examples");
            TextView textView = new TextView(this);
            // Html.fromHtml with an int flags argument needs API 24 or later, and flag 0 is the
            // legacy parsing mode. LinkMovementMethod on the next line makes the anchors react to
            // taps.
            textView.setText(Html.fromHtml(sb.toString(), 0));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Padding scales with screen density: at 480 dpi it is 30 pixels on each side.
            int padding = getResources().getDisplayMetrics().densityDpi / 16;
            textView.setPadding(padding, padding, padding, padding);
            builder.setView(textView);
            builder.setCancelable(true);
            builder.setPositiveButton(ForaApplication.OK_TEXT, new CancelClickListener(1));
            Dialog create = builder.create();
            create.setOwnerActivity(this);
            create.setOnDismissListener(new DismissListener(1, this));
            create.show();
        }
    }

    /**
     * Flattens every list in DictionaryStore.hunspellDictionaries into two parallel lists. Label i
     * describes path i, and the paths list goes to ViewHelper mode 16, so the two must stay
     * aligned. Because the map is a HashMap, the order of groups is not guaranteed.
     */
    public final void showHunspellDictionaries() {
        if (this.finished) {
            return;
        }
        HashMap hashMap = DictionaryStore.hunspellDictionaries;
        if (hashMap.size() == 0) {
            this.app.showToast("No Hunspell dictionaries installed.", false);
            return;
        }
        ArrayList paths = new ArrayList();
        ArrayList labels = new ArrayList();
        for (String key : (Set<String>) hashMap.keySet()) {
            ArrayList entries = (ArrayList) DictionaryStore.hunspellDictionaries.get(key);
            int size = entries.size();
            int i = 0;
            while (i < size) {
                String path = (String) entries.get(i);
                i++;
                paths.add(path);
                File file = new File(path);
                String name = file.getName();
                // File names start with a language code, optionally followed by a country code.
                Locale forLanguageTag = Locale.forLanguageTag(name.substring(0, 2) + (name.length() >= 7 ? "-".concat(name.substring(3, 5)) : ""));
                labels.add(forLanguageTag.getDisplayName(forLanguageTag) + "\n(" + ExtensionMatcher.describe(file, true) + ")");
            }
        }
        ForaApplication.showChoiceList(this, new ViewHelper(16, this, paths), "View/Delete Hunspell dictionaries", (String[]) labels.toArray(new String[0]));
    }

    /**
     * Set only on API 33 and later, and kept so that onDestroy can unregister the same instance.
     */
    public BackCallback backCallback;
    public ForaApplication app;

    /**
     * Reset to false under stateLock each time indexing starts.
     */
    public boolean cancelled;

    public LocaleFileIndex currentProfile;

    public boolean active;
    public final Object profileLock = new Object();
    public final Object stateLock = new Object();
    public final Object queueLock = new Object();
    /**
     * True after finish, or after onPause while finishing; onCreate clears it. Most menu actions
     * and entry points return early while it is set.
     */
    public boolean finished;
    public int selectedIndex = -1;
    public int pendingCount = 0;
    /**
     * Directory remembered by deleteFile between calls.
     */
    public String lastDirectory = null;
    public List dictionaryList = null;
    /**
     * While not empty, showExamples refuses to start.
     */
    public final ArrayList pendingList = new ArrayList();
    public int progress = 0;
    public long lastDictionaryId = -1L;
    /**
     * While not empty, "Import Collection" (item 4) refuses to start.
     */
    public final ArrayList importQueue = new ArrayList();
    public int exportCount = 0;
    public long lastTimestamp = -1L;
    /**
     * While not empty, "Export Collection" (item 6) refuses to start.
     */
    public final ArrayList exportQueue = new ArrayList();
    public final ArrayList selectedFiles = new ArrayList();
    public int splitMode = 0;
    public File lastFile = null;
    public long lastRequestId = -1L;
    /**
     * Files waiting for processDictZipQueue, taken from the head one per call.
     */
    public final ArrayList compressQueue = new ArrayList(8);
    /**
     * Cleared once processDictZipQueue finds the queue empty.
     */
    public String currentFileName = null;

    /**
     * If the activity is finished or no file is given, the continuation runnable still runs at
     * once, so a caller's chain of steps goes on. Otherwise it clears the cancel flag and draws a
     * random long from the settings' generator. It passes that value both to postDelayedTask and
     * to the DictionaryTask5 result handler, which ties them together. It marks the application
     * busy, shows a "Preparing" progress with a DictManRunnable mode 3 cancel action, and starts
     * an ArchiveBrowseTask on a "Dictionary Indexer" thread.
     */
    public static void indexDictionary(DictManActivity dictManActivity, File file, Runnable runnable, String name, boolean flag) {
        if (dictManActivity.finished || file == null) {
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        synchronized (dictManActivity.stateLock) {
            dictManActivity.cancelled = false;
        }
        DictManRunnable cancelAction = new DictManRunnable(dictManActivity, 3);
        long settingsSnapshot = dictManActivity.app.getSettings().random.nextLong();
        dictManActivity.app.postDelayedTask(settingsSnapshot);
        dictManActivity.app.setBusy(true);
        dictManActivity.app.showProgress(dictManActivity, cancelAction, "Preparing");
        DictionaryStore dictionaryStore = dictManActivity.app.dictionaryLoader;
        DictionaryTask5 dictionaryTask5 = new DictionaryTask5(dictManActivity, dictManActivity, settingsSnapshot, flag, name, runnable);
        String path = dictionaryStore.path;
        File baseDir = dictionaryStore.baseDir;
        Preconditions.startThread(new ArchiveBrowseTask(dictionaryStore, file, dictionaryTask5, baseDir, path), "Dictionary Indexer");
    }

    /**
     * Examples: (1, true) gives "Successfully exported 1 dictionary." and (3, false) gives
     * "Successfully imported 3 dictionaries."; 0 also takes the plural form.
     */
    public static String buildResultMessage(int count, boolean exported) {
        StringBuilder sb = new StringBuilder("Successfully ");
        sb.append(exported ? "exported" : "imported");
        sb.append(" ");
        sb.append(count);
        sb.append(count == 1 ? " dictionary." : " dictionaries.");
        return sb.toString();
    }

    /**
     * Clears the profile under its lock, marks the activity finished so later menu actions do
     * nothing, and detaches it from the application.
     */
    @Override
    public final void finish() {
        super.finish();
        synchronized (this.profileLock) {
            this.currentProfile = null;
        }
        this.finished = true;
        this.app.dictManActivity = null;
    }

    /**
     * Runs DictManTask mode 0 with the given name after a 100 ms delay.
     */
    public static void loadProfileDelayed(DictManActivity dictManActivity, String name) {
        dictManActivity.app.postDelayed(100L, new DictManTask(
                dictManActivity,
                name,
                0
        ));
    }

    /**
     * Handles at most one file per call. With an empty queue it clears currentFileName and runs
     * taskRunner at once. Otherwise it removes the head before starting the thread, so that file
     * is not picked again. The ProgressListener gets the same decompress flag and runner. Mode 1
     * starts a "DictZip Decompressor" thread and mode 0 a "DictZip Compressor" thread.
     */
    public static void processDictZipQueue(DictManActivity dictManActivity, boolean decompress, TaskRunner taskRunner) {
        ArrayList queue = dictManActivity.compressQueue;
        if (queue.size() == 0) {
            dictManActivity.currentFileName = null;
            taskRunner.run();
            return;
        }
        File file = (File) queue.get(0);
        queue.remove(0);
        ProgressListener progressListener = new ProgressListener(dictManActivity, decompress, taskRunner);
        DictionaryDataWriter dictionaryDataWriter = new DictionaryDataWriter(file);
        if (decompress) {
            Preconditions.startThread(new CompressionTask2(dictionaryDataWriter, progressListener, 1), "DictZip Decompressor");
            return;
        }
        Preconditions.startThread(new CompressionTask2(dictionaryDataWriter, progressListener, 0), "DictZip Compressor");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reset here because the finished flag is set again by finish and by onPause when
        // finishing.
        this.finished = false;
        this.app = (ForaApplication) getApplication();
        setContentView(LayoutResources.starting);
        ActivityThemeHelper.apply(this, false);
        // Registers this instance with the application; finish sets the reference back to null.
        this.app.dictManActivity = this;
        getOnBackPressedDispatcher().addCallback(this, new BackPressedHandler(this, 0));
        // From API 33 a platform back callback is also registered, and its reference is kept so
        // onDestroy can remove it.
        if (Build.VERSION.SDK_INT >= 33) {
            this.backCallback = new BackCallback(this, 0);
            ApiCompat.registerBackCallback(getOnBackInvokedDispatcher(), this.backCallback);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Mirrors the check in onCreate, so unregistering happens only when a callback was
        // actually registered.
        if (Build.VERSION.SDK_INT < 33 || this.backCallback == null) {
            return;
        }
        getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(this.backCallback);
    }

    /**
     * Item ids match those added in onPrepareOptionsMenu. Unknown ids return false so the event is
     * not treated as handled.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 0:
                importDictionary();
                return true;
            case 1:
                // The URL text is handed to DictManCallbacks mode 2.
                this.app.showTextInputDialog(this, new DictManCallbacks(this, 2), "Import from URL", "Enter Download URL", "", false);
                return true;
            case 2:
                ForaApplication.showMessage(this, new DictManCallbacks(this, 3), "Disclaimer", "The dictionaries listed here are solely for demonstrating the application's essential viewing functionality. The author of the application hereby disclaims any and all liability for the contents of these dictionaries. This includes, but is not limited to, any errors, omissions, or inaccuracies that may be present in the contents.");
                return true;
            case 3:
                showExamples();
                return true;
            case 4:
                if (!this.finished) {
                    if (this.importQueue.size() == 0) {
                        File externalDir = this.app.getExternalDir();
                        // Browsing starts in the external directory if present, otherwise in the
                        // storage root, with the confirm label "Import All Here".
                        this.app.browseArchive(this, new DictManCallbacks(this, 4), externalDir == null ? this.app.getStorageBase() : externalDir, "Import All Here");
                        return true;
                    }
                    this.app.showToast("An import already in progress", false);
                    return true;
                }
                return true;
            case 5:
                if (!this.finished) {
                    LocaleFileIndex currentProfile = getCurrentProfile();
                    if (currentProfile != null) {
                        if (currentProfile.getDisplayNames().length > 0) {
                            DictionaryManagerListener exportListener = new DictionaryManagerListener(this, currentProfile, 0);
                            String[] displayNames = currentProfile.getDisplayNames();
                            ForaApplication.showChoiceList(this, exportListener, "Export Dictionary", displayNames);
                            return true;
                        }
                        this.app.showToast("No dictionaries", false);
                        return true;
                    }
                    return true;
                }
                return true;
            case 6:
                if (!this.finished) {
                    if (this.exportQueue.size() == 0) {
                        LocaleFileIndex profile = getCurrentProfile();
                        if (profile != null) {
                            if (profile.getDisplayNames().length > 0) {
                                DictionaryManagerListener exportListener = new DictionaryManagerListener(this, profile, 1);
                                // The title carries the dictionary count, e.g. four dictionaries
                                // give "Export Collection (4)".
                                StringBuilder sb = new StringBuilder("Export Collection (");
                                sb.append(profile.getDisplayNames().length);
                                sb.append(")");
                                String title = sb.toString();
                                String[] displayNames = profile.getDisplayNames();
                                ForaApplication.showMultiChoiceDialog(this, exportListener, title, displayNames, true);
                                return true;
                            }
                            this.app.showToast("No dictionaries", false);
                            return true;
                        }
                        return true;
                    }
                    this.app.showToast("An export already in progress", false);
                    return true;
                }
                return true;
            case 7:
                showHunspellDictionaries();
                return true;
            case 8:
                if (!this.finished) {
                    DictionaryStore dictionaryStore = this.app.dictionaryLoader;
                    DictManCallbacks callbacks = new DictManCallbacks(this, 5);
                    dictionaryStore.post(new MessageTask(9, dictionaryStore, callbacks));
                    return true;
                }
                return true;
            case 9:
                if (!this.finished) {
                    this.app.showTextInputDialog(this, new DictManCallbacks(this, 6), null, "Enter new server", "", false);
                    return true;
                }
                return true;
            case 10:
                if (!this.finished) {
                    LocaleFileIndex profile = getCurrentProfile();
                    if (profile != null) {
                        // Uses the profile's names array rather than getDisplayNames, unlike the
                        // export items.
                        String[] names = profile.names;
                        if (names.length > 0) {
                            DictionaryManagerListener removeListener = new DictionaryManagerListener(this, profile, 2);
                            ForaApplication.showMultiChoiceDialog(this, removeListener, "Remove from profile", names, false);
                            return true;
                        }
                        this.app.showToast("No dictionaries", false);
                        return true;
                    }
                    return true;
                }
                return true;
            case 11:
                if (!this.finished) {
                    LocaleFileIndex profile = getCurrentProfile();
                    if (profile != null) {
                        this.app.showTextInputDialog(this, new DictionaryManagerListener(this, profile, 3), null, "Enter profile name:", "", false);
                        return true;
                    }
                    return true;
                }
                return true;
            case 12:
                if (!this.finished) {
                    LocaleFileIndex profile = getCurrentProfile();
                    if (profile != null) {
                        // The profile's own name is read from descriptions at index count and
                        // shown in quotes in the confirmation.
                        String profileName = profile.descriptions[profile.count];
                        DictionaryManagerListener deleteListener = new DictionaryManagerListener(this, profile, 4);
                        String message = "'" + profileName + "'\nDelete this profile?";
                        ForaApplication.showConfirmDialog(this, deleteListener, null, message);
                        return true;
                    }
                    return true;
                }
                return true;
            case 13:
                if (!this.finished) {
                    LocaleFileIndex localeFileIndex = this.currentProfile;
                    if (localeFileIndex != null) {
                        String profileName = localeFileIndex.descriptions[localeFileIndex.count];
                        long timestamp = localeFileIndex.timestamp;
                        String title = "TTS for profile '" + profileName + "'";
                        String[] options = {"Use setting", "Assign language"};
                        // The handler gets the options array and the profile timestamp, which is
                        // also the key onPrepareOptionsMenu uses to look up the TTS locale.
                        DictEntryHandler dictEntryHandler = new DictEntryHandler(this, options, timestamp, title);
                        ForaApplication.showChoiceList(this, dictEntryHandler, title, options);
                        return true;
                    }
                    return true;
                }
                return true;
            case 14:
                if (!this.finished) {
                    this.app.showColorPicker(this, new DictManCallbacks(this, 7), new ColorValue("204,204,204"));
                    return true;
                }
                return true;
            case 15:
                if (!this.finished) {
                    ForaApplication.showConfirmDialog(this, new DictManCallbacks(this, 8), null, "Are you sure you want to set random colors to all dictionaries?");
                    return true;
                }
                return true;
            case 16: {
                // Show Size and Statistics share this path and differ only in FileSizeTask mode 0
                // or 1. Each draws a fresh random value, registers it with postDelayedTask, and
                // gives it to the task.
                long settingsSnapshot = this.app.getSettings().random.nextLong();
                this.app.postDelayedTask(settingsSnapshot);
                File file = new File(this.app.dictionaryLoader.path);
                this.app.dictionaryLoader.submit(new FileSizeTask(this, file, settingsSnapshot, 0));
                return true;
            }
            case 17: {
                long settingsSnapshot = this.app.getSettings().random.nextLong();
                this.app.postDelayedTask(settingsSnapshot);
                File file = new File(this.app.dictionaryLoader.path);
                this.app.dictionaryLoader.submit(new FileSizeTask(this, file, settingsSnapshot, 1));
                return true;
            }
            case 18:
                ForaApplication.showMessage(this, null, "Set Storage", "Please see Settings for changing storage location.");
                return true;
            case 19: {
                // Holds the two format names. ViewHelper mode 23 receives the same array, so a
                // chosen index maps to one of these formats.
                ArrayList arrayList = new ArrayList(4);
                arrayList.add("StarDict");
                arrayList.add("MediaWiki Dump");
                String[] formats = (String[]) arrayList.toArray(new String[0]);
                ViewHelper viewHelper = new ViewHelper(23, this, formats);
                ForaApplication.showChoiceList(this, viewHelper, "Split File", formats);
                return true;
            }
            case 20:
                deleteFile();
                return true;
            case 21:
                startActivity(new Intent(this, FileManagerActivity.class));
                return true;
            case 22:
                ForaApplication.showMessage(this, null, "Help", "\u2022 Long-click dictionary to move it up.");
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing the loader on every pause pairs with resume in onStart. When finishing, the same
        // state as in finish is cleared, but the application reference is left in place.
        this.app.dictionaryLoader.pause();
        if (isFinishing()) {
            synchronized (this.profileLock) {
                this.currentProfile = null;
            }
            this.finished = true;
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        String str;
        // The menu is cleared and rebuilt each time, so the TTS item title follows the current
        // profile.
        menu.clear();
        menu.add(0, 0, 0, "Import").setIcon(MenuIconRes.ic_menu_add);
        menu.add(0, 1, 0, "Import from URL").setIcon(MenuIconRes.ic_menu_add);
        menu.add(0, 2, 0, "Import from FreeDict").setIcon(MenuIconRes.ic_menu_add);
        menu.add(0, 3, 0, "Import Examples").setIcon(MenuIconRes.ic_menu_add);
        menu.add(0, 4, 0, "Import Collection").setIcon(MenuIconRes.ic_menu_add);
        menu.add(0, 5, 0, "Export").setIcon(MenuIconRes.ic_menu_export);
        menu.add(0, 6, 0, "Export Collection").setIcon(MenuIconRes.ic_menu_export);
        menu.add(0, 7, 0, "Hunspell Dictionaries").setIcon(MenuIconRes.ic_menu_statistics);
        menu.add(0, 8, 0, "Add to Profile").setIcon(MenuIconRes.ic_menu_add);
        menu.add(0, 9, 0, "Add from Server").setIcon(MenuIconRes.ic_menu_add);
        menu.add(0, 10, 0, "Remove from Profile").setIcon(MenuIconRes.ic_menu_remove);
        menu.add(0, 11, 0, "New Profile").setIcon(MenuIconRes.ic_menu_add_profile);
        menu.add(0, 12, 0, "Delete Profile").setIcon(MenuIconRes.ic_menu_delete_profile);
        String title = "Assign TTS";
        // If currentProfile is null, reading its timestamp throws; the catch keeps the plain
        // "Assign TTS" title. Otherwise a stored locale gives "Assign TTS (" plus its label plus
        // ")", and a null locale gives "Assign TTS (Setting)".
        try {
            Locale locale = this.app.getSettings().getTtsLocale(this.currentProfile.timestamp);
            if (locale != null) {
                str = ForaApplication.languageLabel(locale);
            } else {
                str = "Setting";
            }
            StringBuilder sb = new StringBuilder("Assign TTS (");
            sb.append(str);
            sb.append(")");
            title = sb.toString();
        } catch (Exception unused) {
        }
        menu.add(0, 13, 0, title);
        menu.add(0, 14, 0, "Reset All Colors");
        menu.add(0, 15, 0, "Randomize All Colors");
        menu.add(0, 16, 0, "Show Size");
        menu.add(0, 17, 0, "Statistics").setIcon(MenuIconRes.ic_menu_statistics);
        menu.add(0, 18, 0, "Change Storage");
        menu.add(0, 19, 0, "Split File");
        menu.add(0, 20, 0, "Delete File");
        menu.add(0, 21, 0, "Documents Browser");
        menu.add(0, 22, 0, "Help").setIcon(MenuIconRes.ic_menu_help);
        return true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Resumes the loader that onPause paused.
        this.app.dictionaryLoader.resume();
        ForaApplication forApp = this.app;
        // The action requested for this start is consumed once.
        int action = forApp.startAction;
        forApp.startAction = -1;
        // Action 0 posts a DictionaryTask with the last lookup time and DictManCallbacks mode 9.
        // Actions 1 and 2 run DictManRunnable mode 6 or 7 after one second. Any other value,
        // including the -1 reset, does nothing.
        if (action == 0) {
            long lookupTime = forApp.lastLookupTime;
            DictionaryStore dictionaryStore = forApp.dictionaryLoader;
            DictManCallbacks callbacks = new DictManCallbacks(this, 9);
            dictionaryStore.post(new DictionaryTask(
                    dictionaryStore, lookupTime, callbacks, 2));
        }
        if (action == 1) {
            this.app.postDelayed(1000L, new DictManRunnable(
                    this, 6
            ));
        }
        if (action == 2) {
            this.app.postDelayed(1000L, new DictManRunnable(
                    this, 7
            ));
        }
    }
}
