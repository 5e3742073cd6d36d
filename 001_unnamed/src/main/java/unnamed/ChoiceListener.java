package unnamed;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ClipDescription;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;
import com.miroro.fora.SettingsActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Listeners and request holders of the dialogs, by kind:
 * 5 TTS language for one dictionary (DictEntryHandler, labels, Locale[]),
 * 9 words to add to the word list (app, words, notes),
 * 10 file name for an export (app, text, activity),
 * 11 full-text search session (ForaDictionary, its cancel listener, query),
 * 12 web search chooser (ForaDictionary, labels, query),
 * 13 speak-in-language chooser (ForaDictionary, query, Locale[]),
 * 20 DICT server information (raw reply, database names and counts),
 * 21 storage location chooser (settings listener, shown paths, full paths),
 * 22 background image Change/Remove (settings listener, labels, picker task),
 * 23 button actions and 24 shortcut actions (settings listener, labels, setting keys).
 */
public final class ChoiceListener implements OnIndexSelectedListener, MessageListener, ActionListener,
        WordListCallback, SelectionCallback {
    public final int kind;
    public final boolean flag;
    // Kind 9 and 10
    public ForaApplication app;
    // Kind 11, 12 and 13
    public ForaDictionary dictionary;
    public String query;
    // Kind 11
    public DialogCancelListener cancelListener;
    // Kind 9: words and notes; 5, 12, 22 to 24: labels; 21: shown paths
    public String[] words;
    public String[] notes;
    // Kind 21 to 24
    public SettingsItemClickListener settings;
    public String[] keys;
    public String[] paths;
    // Kind 5
    public DictEntryHandler entry;
    public Locale[] locales;
    // Kind 10
    public String text;
    public Activity activity;
    // Kind 22
    public Runnable picker;
    // Kind 23 and 24: key whose actions are being edited
    public String selectedKey;
    // Kind 14
    public Uri contentUri;
    public ClipDescription description;
    public Uri linkUri;
    // Kind 25 (a TaskRunner's queue): tasks waiting to run
    public ArrayList queue;
    // Kind 20
    public String raw;
    public String[] names;
    public int[] counts;

    public ChoiceListener(int kind) {
        this.kind = kind;
        this.flag = false;
    }

    /**
     * Kind 14: content offered by a keyboard (its URI, description and link) on systems without
     * the platform's InputContentInfo.
     */
    public ChoiceListener(Uri contentUri, ClipDescription description, Uri linkUri, int kind) {
        this.kind = kind;
        this.flag = false;
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
    }

    public ChoiceListener(Object a, Object b, Object c, int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        switch (kind) {
            case 5:
                this.entry = (DictEntryHandler) a;
                this.words = (String[]) b;
                this.locales = (Locale[]) c;
                break;
            case 9:
                this.app = (ForaApplication) a;
                this.words = (String[]) b;
                this.notes = (String[]) c;
                break;
            case 10:
                this.app = (ForaApplication) a;
                this.text = (String) b;
                this.activity = (Activity) c;
                break;
            case 11:
                this.dictionary = (ForaDictionary) a;
                this.cancelListener = (DialogCancelListener) b;
                this.query = (String) c;
                break;
            case 12:
                this.dictionary = (ForaDictionary) a;
                this.words = (String[]) b;
                this.query = (String) c;
                break;
            case 13:
                this.dictionary = (ForaDictionary) a;
                this.query = (String) b;
                this.locales = (Locale[]) c;
                break;
            case 21:
                this.settings = (SettingsItemClickListener) a;
                this.words = (String[]) b;
                this.paths = (String[]) c;
                break;
            case 22:
                this.settings = (SettingsItemClickListener) a;
                this.words = (String[]) b;
                this.picker = (Runnable) c;
                break;
            default:
                this.settings = (SettingsItemClickListener) a;
                this.words = (String[]) b;
                this.keys = (String[]) c;
                break;
        }
    }

    /**
     * Billing logger: the purchase event is only written to the device log; nothing is sent.
     */
    public void logEvent(Event2 event) {
        Log.d("BillingLogger", "event: " + event.payload);
    }

    /**
     * Kind 11: the full-text search with this id has ended.
     */
    public void complete(long requestId) {
        this.dictionary.app.postDeferredTask(requestId);
    }

    @Override
    public void onIndexSelected(int index) {
        if (index < 0) {
            return;
        }
        switch (this.kind) {
            case 5: {
                DictEntryHandler handler = this.entry;
                ForaApplication application = ((com.miroro.fora.DictManActivity) handler.context).app;
                application.getSettings().setTtsLocale(handler.entryId, this.locales[index]);
                application.showToast("TTS language: " + this.words[index], false);
                return;
            }
            case 12:
                this.openSearch(index);
                return;
            case 13:
                if (!this.dictionary.destroyed) {
                    this.dictionary.speakText(this.query, this.locales[index], true);
                }
                return;
            case 22: {
                SettingsActivity settingsActivity = this.settings.activity;
                if (index == 0) {
                    this.picker.run();
                } else {
                    File background = settingsActivity.app.getSettings().findBackgroundFile();
                    if (background != null && !background.delete()) {
                        settingsActivity.app.showToast("Failed to remove background image", false);
                    }
                    settingsActivity.updateBackgroundImageLabel();
                }
                return;
            }
            case 23:
            case 24: {
                SettingsActivity settingsActivity = this.settings.activity;
                this.selectedKey = this.keys[index];
                UiAction[] current = settingsActivity.app.getSettings().getActionsFor(this.selectedKey);
                SettingsActivity.showSelectionDialog(settingsActivity, this.words[index], 16, current,
                        UiAction.ALL_ACTIONS, this);
                return;
            }
            default:
                return;
        }
    }

    private void openSearch(int index) {
        ForaDictionary dictionary = this.dictionary;
        if (dictionary.destroyed) {
            return;
        }
        try {
            String label = this.words[index];
            Intent intent;
            if ("Web search".equals(label)) {
                intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.putExtra(SearchManager.QUERY, this.query);
            } else if ("Pick application..".equals(label)) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, this.query);
                intent = Intent.createChooser(send, label);
            } else {
                // Wikipedia and Wiktionary in the language of the device.
                String site = "Wikipedia".equals(label) ? "wikipedia" : "wiktionary";
                String url = "https://" + Locale.getDefault().getLanguage() + "." + site
                        + ".org/wiki/Special:Search?search=" + URLEncoder.encode(this.query, "UTF-8");
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            dictionary.startActivity(intent);
        } catch (Exception e) {
            dictionary.app.showToast("Failed to launch application", false);
        }
    }

    /**
     * Kind 10: name of the export file, null when the prompt was cancelled.
     */
    @Override
    public void logMessage(String name) {
        if (this.kind != 10 || name == null || name.trim().length() == 0) {
            return;
        }
        File dir = this.app.getExportDir();
        if (dir == null) {
            this.app.showToast("Can't create directory to export to", false);
            return;
        }
        File file = ForaApplication.uniqueFile(new File(dir, new File(name.trim()).getName()), false);
        try {
            FileUtils.writeText(file, this.text);
            ForaApplication.showMessage(this.activity, null, "Success", "Exported to file:\n" + file.getAbsolutePath());
        } catch (Exception e) {
            this.app.showToast("Failed to export", false);
        }
    }

    /**
     * Kind 21: after the storage note, offers the recommended locations, the default one and the
     * current setting.
     */
    @Override
    public void onDone() {
        if (this.kind != 21 || this.settings.activity.finished) {
            return;
        }
        ArrayList<String> items = new ArrayList<>(Arrays.asList(this.words));
        items.add("Default");
        items.add("Current");
        ForaApplication.showChoiceList(this.settings.activity, new ForaDispatcher(21, this), "Storage",
                items.toArray(new String[0]));
    }

    /**
     * Kind 9: the word list has been read; adds the words.
     */
    @Override
    public void onWordsLoaded(ArrayList list) {
        this.app.dictionaryLoader.enqueue(new MessageTask(18, this, list));
    }

    /**
     * Kind 23 and 24: stores the actions chosen for the selected button or key.
     */
    @Override
    public void save(UiAction[] actions) {
        this.settings.activity.app.getSettings().setString(this.selectedKey, UiAction.toKeyString(actions));
    }
}
