/*
 * Runs the main dictionary screen. Text arrives from the input field, from intents, from voice
 * recognition or from the clipboard, and each search becomes a lookup entry in the application's
 * shared history list. That entry is shown in a WebView-based result view, with footer navigation
 * controls written into the page as HTML. Buttons, volume and page keys, swipes and configured
 * shortcuts all resolve to UiAction values, which handleAction dispatches to search, history,
 * speech, export or scrolling methods. Searches run on the dictionary store's background queues
 * and report back through callback objects posted to the main thread. Every method checks the
 * destroyed flag, so callbacks that arrive late do nothing once the activity is finishing.
 */
package com.miroro.fora;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miroro.fora.libs.CssColors;
import com.miroro.fora.view.Navigator;
import com.miroro.fora.view.RootLayout;
import com.miroro.fora.view.ToolBarButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import unnamed.TtsInitListener;
import unnamed.SwipeGestureListener;
import unnamed.SearchEditorActionListener;
import unnamed.Strings;
import unnamed.DialogClickListener;
import unnamed.DeferredTask;
import unnamed.GestureTouchListener;
import unnamed.RunnableWrapper;
import unnamed.ReflectiveBridge;
import unnamed.LookupTask;
import unnamed.TimedAction;
import unnamed.ActionCallback;
import unnamed.DpadCenterKeyListener;
import unnamed.CancelClickListener;
import unnamed.TextNormalizer;
import unnamed.SearchTextWatcher;
import unnamed.MenuIconRes;
import unnamed.DialogCancelListener;
import unnamed.FindButtonListener;
import unnamed.DoubleTapListener;
import unnamed.SafeCopyVisitor;
import unnamed.SearchTask;
import unnamed.DictionaryAction;
import unnamed.FocusChangeHandler;
import unnamed.UrlLinkHandler;
import unnamed.ClearButtonTouchListener;
import unnamed.ProgressAlertDialog;
import unnamed.IndexedRunnable;
import unnamed.SuggestionTask;
import unnamed.TextChangeWatcher;
import unnamed.DictListAdapter;
import unnamed.SpeakRunnable;
import unnamed.FragmentHost;
import unnamed.BackCallback;
import unnamed.TaggedHolder;
import unnamed.DictionaryHost;
import unnamed.DictionaryTask4;
import unnamed.HtmlEscaper;
import unnamed.DispatchRunnable;
import unnamed.AppSettings;
import unnamed.TaskRunnable;
import unnamed.ChoiceItemsListener;
import unnamed.SplitRatioListener;
import unnamed.UiAction;
import unnamed.AppTask;
import unnamed.DismissListener;
import unnamed.StringSpinnerAdapter;
import unnamed.ViewIds;
import unnamed.MathUtils;
import unnamed.DictionaryStore;
import unnamed.EntryInfo;
import unnamed.HistoryDatabaseHelper;
import unnamed.DictionaryClickListener;
import unnamed.MessageTask;
import unnamed.ActivityThemeHelper;
import unnamed.FileUtils;
import unnamed.HistoryEntry;
import unnamed.TaskDispatcher;
import unnamed.LayoutResources;
import unnamed.ClearHistoryListener;
import unnamed.ItemClickListener;
import unnamed.ScrollStepListener;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.DictionaryInfo;
import unnamed.StringPair;
import unnamed.CompressionTask;
import unnamed.ViewHelper;
import unnamed.ResultCallback;
import unnamed.LongClickListener;
import unnamed.IdRunnable;
import unnamed.ListenerHolder;
import unnamed.ResultPage;
import unnamed.ApiCompat;
import unnamed.ChoiceListener;
import unnamed.ContentPosition;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.DelayedTask;
import unnamed.SearchResult;
import unnamed.AppComponent;
import unnamed.RequestCallback;
import unnamed.AlertChromeClient;
import unnamed.LifecycleCallback;
import unnamed.DictionaryWebViewClient;
import unnamed.Preconditions;

/**
 * Activity that hosts the search field, the result view, the optional suggestions pane and the
 * find bar. It keeps only view and per-screen state. The lookup history, suggestion lists and
 * settings live on the shared application object reached through app, so they outlive a recreated
 * activity.
 */
public class ForaDictionary extends AppCompatActivity implements DictionaryHost
{
    // index of this device in the known device list, -1 when it is not listed
    public static final int deviceIndex;
    
    /**
     * When true, submitSearch performs a new lookup even if the query repeats the current entry.
     * submitSearch sets it back to false whenever it does search.
     */
    public boolean forceSearch;
    
    public final HashMap actionCache;
    
    /**
     * Maps a shortcut key to the time, in milliseconds, it last ran through runShortcutDebounced.
     * This lets repeats within one second be dropped.
     */
    public final HashMap lastActionTimes;
    
    /**
     * Suggestions pane, looked up in onCreate only for the wide layout and null otherwise, so
     * every use checks for null or for wideLayout first.
     */
    public ListView suggestionsList;
    
    /**
     * Text last placed in the input by setQueryText.
     */
    public String lastQuery;
    
    /**
     * Timestamp of the entry most recently created by submitSearch, or -1 before any search.
     */
    public long lastSearchId;
    
    /**
     * clearSuggestions acts only while this is non-zero.
     */
    public int contentPage;
    
    /**
     * Set once the activity is finishing, by finish or by onPause when isFinishing is true.
     * Methods test it first, so callbacks that arrive afterwards leave views that are going away
     * untouched.
     */
    public boolean destroyed;
    
    /**
     * Wrapper whose target is the TextToSpeech engine. initSpeech creates it lazily, and onDestroy
     * stops it, shuts it down and nulls it, so a later initSpeech builds a fresh one.
     */
    public ReflectiveBridge speech;
    
    /**
     * Id registered with the application while speech initialization is polling. -1 means no
     * initialization is in progress, and only then does runAfterSpeechInit start one.
     */
    public long initRequestId;
    
    /**
     * Id registered while an utterance is requested. speakText will not start another until this
     * is back to -1, which cancelPendingSpeech restores.
     */
    public long speakRequestId;
    
    /**
     * Action that cancelPendingSpeech runs once before clearing it; null when nothing is waiting.
     */
    public Runnable pendingSpeakAction;
    
    /**
     * Text and locale of the most recent speakText call. They are stored even when the engine is
     * not ready or is busy and nothing gets spoken.
     */
    public String pendingSpeakText;
    
    public Locale pendingLocale;
    
    /**
     * Remaining polls of the speech engine. initSpeech sets it to 100 and reposts every 100 ms, so
     * it gives up after roughly ten seconds.
     */
    public int speechRetries;
    
    /**
     * Time of the last showResult. moveResult posts its display with a 1600 ms delay when called
     * sooner than that after it.
     */
    public long lastNavigateTime;
    
    /**
     * Counter that stepHighlight moves without bounds, so it may go negative. Only its value
     * modulo findMatchCount picks a match.
     */
    public int highlightIndex;
    
    /**
     * Number of find-in-page matches. Zero makes stepHighlight do nothing, and showResult resets
     * this to zero.
     */
    public int findMatchCount;
    
    /**
     * Multiplier that turns a match number into its page anchor: HL_ followed by step times index,
     * for example HL_6 for match 3 at step 2.
     */
    public int highlightStep;
    
    /**
     * Launcher for the system speech recognizer. AndroidX requires launchers to be registered
     * before the activity starts, which is why the constructor creates it.
     */
    public final ActivityResultLauncher<Intent> speechLauncher;
    
    /**
     * Time the suggestions dialog last opened. It starts at construction time, so the dialog can
     * open only once three seconds have passed after that.
     */
    public long lastSuggestTime;
    
    /**
     * Height of the result view, captured in finish.
     */
    public int contentHeight;
    
    public int selectedIndex;
    
    /**
     * Application object shared by all screens. onCreate sets it before any settings are read,
     * since getSettings and every shared list are reached through it.
     */
    public ForaApplication app;
    
    /**
     * The two built-in color themes. Each pairs a customization key with a CSS color value, and
     * the keys match those of colorCustomizations.
     */
    public final TaggedHolder[] colorThemes;
    
    /**
     * Named colors offered for customization. The array is empty until initCustomizations fills it
     * with sixteen entries.
     */
    public StringPair[] colorOptions;
    
    /**
     * Color customizations, each holding a label, a key and a CSS template. The key and the chosen
     * value are what saveColorCustomizations writes and loadColorCustomizations reads back; the
     * array is empty until initCustomizations builds it.
     */
    public FragmentHost[] colorCustomizations;
    
    public RootLayout rootLayout;
    
    public ImageButton speakButton;
    
    public ImageButton speechButton;
    
    public EditText wordInput;
    
    /**
     * Result view: a WebView subclass whose page scripts runScript calls and whose content is a
     * ResultPage.
     */
    public Navigator definitionsView;
    
    public LinearLayout toolbarLayout;
    
    /**
     * Find-in-page bar. While it is visible, a back press only hides it.
     */
    public LinearLayout findToolbar;
    
    public EditText findInput;
    
    /**
     * startFuzzySearch refuses to start a search while this is non-null.
     */
    public DeferredTask fuzzySearchTask;
    
    public AlertDialog progressDialog;
    
    public ProgressBar progressBar;
    
    public TextView statusText;
    
    public long lastOverviewId;
    
    /**
     * Scroll step counter. SCROLL_UP and SCROLL_DOWN move it by one before asking the page for its
     * position, and showResult resets it to zero.
     */
    public int scrollOffset;
    
    /**
     * Task id of the last full-text lookup started by startLookup, held in an IdRunnable.
     */
    public IdRunnable searchRequest;
    
    public ProgressAlertDialog speakDialog;
    
    /**
     * The HIGHLIGHT action toggles highlighting only while this is non-null; clearHistory sets it
     * to null.
     */
    public ArrayList overviewItems;
    
    /**
     * Layout choice read from settings in onCreate. initCustomizations compares it and the two
     * flags below with current settings to detect that the inflated layout is out of date.
     */
    public boolean wideLayout;
    
    public boolean searchBarBottom;
    
    /**
     * Whether find-in-page matches are highlighted. initCustomizations loads it from
     * highlightFTSResults, and the HIGHLIGHT action flips it.
     */
    public boolean highlightEnabled;
    
    /**
     * startWildcardSearch refuses to start a search while this is non-null.
     */
    public DeferredTask wildcardSearchTask;
    
    public AlertDialog busyDialog;
    
    public ProgressBar wildcardProgress;
    
    /**
     * Callback registered with the API 33+ back dispatcher in onCreate and unregistered in
     * onDestroy.
     */
    public BackCallback backCallback;
    
    /**
     * Whether the navigation toolbar was kept in onCreate. When false, the toolbar view was
     * removed and its buttons were never wired.
     */
    public boolean showToolbar;
    
    /**
     * Timestamp of the entry whose overview position is remembered in overviewPosition. The
     * Overview dialog reselects that position only for the same entry.
     */
    public long overviewResultId;
    
    public int overviewPosition;
    
    public boolean pendingSuggestion;
    
    /**
     * Set once moveResult has replayed the launch intent through onNewIntent, so that replay
     * happens at most once per activity.
     */
    public boolean intentHandled;
    
    /**
     * Compares the manufacturer and model, ignoring case, with the first two rows of
     * Strings.DEVICES. The first matching row gives deviceIndex, and -1 remains when neither
     * matches.
     */
    static
    {
        String[] device = {Build.MANUFACTURER, Build.MODEL};
        int index = -1;
        
        for (int i = 0; i < 2; ++i)
        {
            String[] known = Strings.DEVICES[i];
            if (known[0].equalsIgnoreCase(device[0]) && known[1].equalsIgnoreCase(device[1]))
            {
                index = i;
                break;
            }
        }
        
        deviceIndex = index;
    }
    
    /**
     * Puts every field into its starting state before onCreate runs; -1 marks ids and indexes as
     * unset, and null marks views and tasks not yet created.
     */
    public ForaDictionary()
    {
        super();
        suggestionsList = null;
        lastQuery = null;
        lastSearchId = -1L;
        contentPage = 0;
        initRequestId = -1L;
        speakRequestId = -1L;
        pendingSpeakAction = null;
        pendingSpeakText = null;
        pendingLocale = null;
        lastNavigateTime = Long.MIN_VALUE;
        // Starting at construction time keeps showSuggestionsDialog closed for the first three
        // seconds.
        lastSuggestTime = System.currentTimeMillis();
        contentHeight = 0;
        selectedIndex = -1;
        fuzzySearchTask = null;
        progressDialog = null;
        progressBar = null;
        statusText = null;
        lastOverviewId = -1L;
        scrollOffset = 0;
        searchRequest = null;
        speakDialog = null;
        overviewItems = null;
        highlightEnabled = true;
        wildcardSearchTask = null;
        busyDialog = null;
        wildcardProgress = null;
        overviewResultId = -1L;
        overviewPosition = 0;
        pendingSuggestion = false;
        intentHandled = false;
        actionCache = new HashMap(4);
        forceSearch = false;
        lastActionTimes = new HashMap(2);
        // Registering during construction meets the AndroidX rule that result launchers exist
        // before the activity reaches STARTED. Recognizer results come back through the
        // ResultCallback passed here.
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        speechLauncher = registerForActivityResult(contract, new ResultCallback(3, this));
        colorOptions = new StringPair[0];
        colorCustomizations = new FragmentHost[0];
        // Key and CSS color pairs for the theme named Vivid; each key names one of the
        // customizations built in initCustomizations.
        String[][] defaultColors = new String[][]{
                new String[]{"ArticleTitleColor", "black"},
                new String[]{"ArticleTextColor", "black"},
                new String[]{"ArticleBackgroundColor", "whitesmoke"},
                new String[]{"ArticleSourceColor", "#6f9ed3"},
                new String[]{"PageTextColor", "#3b3c36"},
                new String[]{"PageBackgroundColor", "whitesmoke"},
                new String[]{"PopupTextColor", "#3b3c36"},
                new String[]{"PopupBackgroundColor", "whitesmoke"},
                new String[]{"LayoutBordersColor", "#dfeef4"}
        };
        TaggedHolder[] themes = new TaggedHolder[2];
        themes[0] = new TaggedHolder("Vivid", defaultColors, 3, false);
        // The Dark theme also sets ArticleLinksColor, which Vivid leaves out.
        String[][] darkColors = new String[][]{
                new String[]{"ArticleTitleColor", "white"},
                new String[]{"ArticleLinksColor", "whitesmoke"},
                new String[]{"ArticleTextColor", "whitesmoke"},
                new String[]{"ArticleBackgroundColor", "#121212"},
                new String[]{"ArticleSourceColor", "gray"},
                new String[]{"PageTextColor", "whitesmoke"},
                new String[]{"PageBackgroundColor", "#121212"},
                new String[]{"PopupTextColor", "whitesmoke"},
                new String[]{"PopupBackgroundColor", "#121212"},
                new String[]{"LayoutBordersColor", "dimgray"}
        };
        themes[1] = new TaggedHolder("Dark", darkColors, 3, false);
        colorThemes = themes;
    }
    
    /**
     * Wraps s in a center element; for example, x becomes <center>x</center>.
     */
    public static String wrapCenter(String s)
    {
        return MathUtils.concat("<center>", s, "</center>");
    }
    
    /**
     * True only for a non-null entry whose first result carries a real id rather than -1. An empty
     * result list, or a placeholder first result, counts as no results.
     */
    public static boolean hasResults(ResultPage entry)
    {
        if (entry != null)
        {
            ArrayList resList = entry.results;
            if (resList.size() > 0 && ((ContentPosition) resList.get(0)).id != -1L)
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Linear scan of the shared lookup entries for the one with the given timestamp. It returns
     * the first match, or null when none has it.
     */
    public static ResultPage findEntryById(ForaDictionary activity, long timestamp)
    {
        ArrayList entries = activity.app.lookupEntries;
        int i = 0;
        
        for (int n = entries.size(); i < n; ++i)
        {
            ResultPage entry = (ResultPage) entries.get(i);
            if (entry.timestamp == timestamp)
            {
                return entry;
            }
        }
        
        return null;
    }
    
    /**
     * Throws ExportException when the history is empty, so export code can show its message.
     * Otherwise it returns the current entry as built by its renderResults, or null when there is
     * no current entry.
     */
    public static String getCurrentEntryWord(ForaDictionary activity)
    {
        if (activity.app.lookupEntries.size() == 0)
        {
            throw new ForaApplication.ExportException("No results");
        }
        else
        {
            return activity.getCurrentEntry() != null ? activity.getCurrentEntry().renderResults() : null;
        }
    }
    
    /**
     * Builds the HTML shown when a search finds nothing, with the query in bold. A query shorter
     * than 32 characters is padded with spaces that trim removes again, so it appears as typed
     * minus outer spaces. A longer one is cut to its first 30 characters plus two dots. Example: a
     * 40-character query shows as 30 characters followed by two dots, while a 32-character one is
     * kept whole.
     */
    public static String buildNoResultsMessage(ForaDictionary activity, String query)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<span>");
        sb.append("No results found for <b>");
        StringBuffer buf = new StringBuffer(query);
        String q;
        if (buf.length() == 32)
        {
            q = buf.toString();
        }
        else
        {
            if (buf.length() < 32)
            {
                while (buf.length() < 32)
                {
                    buf.append(" ");
                }
            }
            else
            {
                buf = new StringBuffer(buf.substring(0, 30) + "..");
            }
            q = buf.toString();
        }
        
        sb.append(q.trim());
        sb.append("</b>.");
        sb.append("</span>");
        return sb.toString();
    }
    
    /**
     * Opens the system chooser to send title as the subject and text as a plain-text body. If no
     * activity can be started, a toast reports the failure instead of throwing.
     */
    public static void shareText(ForaDictionary activity, String title, String text)
    {
        try
        {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", title);
            intent.putExtra("android.intent.extra.TEXT", text);
            Intent chooser = Intent.createChooser(intent, "Send");
            activity.startActivity(chooser);
        }
        catch (Exception e)
        {
            activity.app.showToast("Failed to launch application", false);
        }
    }
    
    /**
     * Asks the input method to show the soft keyboard for view; any failure is ignored.
     */
    public static void showKeyboard(Activity activity, View view)
    {
        try
        {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
            if (imm != null)
            {
                imm.showSoftInput(view, 0);
            }
        }
        catch (Exception e)
        {
        }
    }
    
    /**
     * Writes each color customization as a key and value pair into customizations.properties in
     * the settings directory, the same file loadColorCustomizations reads.
     */
    public static void saveColorCustomizations(ForaDictionary activity)
    {
        File customFile = new File(activity.app.getSettingsDir(), "customizations.properties");
        Properties props = new Properties();
        
        for (FragmentHost c : activity.colorCustomizations)
        {
            props.setProperty((String) c.activeFragments, (String) c.addedFragments);
        }
        
        FileUtils.writeProperties(props, customFile, "color customizations");
    }
    
    /**
     * Joins items with sep between them but not after the last one. For example, a comma and space
     * with a, b, c gives a, b, c in one string, and an empty array gives an empty string.
     */
    public static String joinWith(String sep, String[] items)
    {
        StringBuilder sb = new StringBuilder();
        int count = items.length;
        
        for (int i = 0; i < count; ++i)
        {
            sb.append(items[i]);
            if (i != count - 1)
            {
                sb.append(sep);
            }
        }
        
        return sb.toString();
    }
    
    /**
     * Looks up the actions assigned to a shortcut key, dropping empty ones. With showMenu false it
     * only reports whether any are assigned and runs nothing, which lets key handlers test before
     * consuming an event. With showMenu true, a single action runs at once, and several open a
     * Menu choice list of their titles. It returns true when actions exist; with none it returns
     * false and, if showMenu is set, shows a toast.
     */
    public final boolean runShortcut(String key, boolean showMenu)
    {
        if (!this.destroyed)
        {
            UiAction[] actions = UiAction.withoutEmpty(this.app.getSettings().getActionsFor(key));
            if (actions.length != 0)
            {
                if (showMenu)
                {
                    if (actions.length == 1)
                    {
                        this.handleAction(actions[0]);
                        return true;
                    }
                    
                    String[] items = new String[actions.length];
                    
                    for (int i = 0; i < actions.length; ++i)
                    {
                        items[i] = actions[i].title;
                    }
                    
                    ForaApplication.showChoiceList(this, new ViewHelper(29, this, actions), "Menu", items);
                }
                
                return true;
            }
            
            if (showMenu)
            {
                this.app.showToast("No assigned action", false);
            }
        }
        
        return false;
    }
    
    /**
     * Runs a shortcut with its menu, but ignores calls within 1000 ms of its last run. The time is
     * recorded only when it runs, so presses at 0, 800 and 1100 ms run at 0 and at 1100.
     */
    public final void runShortcutDebounced(String key)
    {
        Long lastTime = (Long) this.lastActionTimes.get(key);
        if (lastTime != null && System.currentTimeMillis() - lastTime <= 1000L)
        {
            return;
        }
        
        this.runShortcut(key, true);
        this.lastActionTimes.put(key, System.currentTimeMillis());
    }
    
    /**
     * Sends the page the ids of the shown content's results followed by the END_OF_CONTENT marker,
     * so the page can report scroll positions per result. It acts only for a selected entry with a
     * positive level. Example: level 3 with result ids 10, 11 and 12 sends 10, 11, 12,
     * END_OF_CONTENT. Any exception is swallowed.
     */
    public final void uploadContentPositions()
    {
        if (!this.destroyed)
        {
            try
            {
                ResultPage entry = this.definitionsView.getContent();
                if (entry != null)
                {
                    ArrayList resList = entry.results;
                    if (entry.selected && entry.level > 0)
                    {
                        ArrayList rawIds = new ArrayList(resList.size());
                        
                        for (int i = 0; i < resList.size(); ++i)
                        {
                            long id = ((ContentPosition) resList.get(i)).id;
                            if (!rawIds.contains(id))
                            {
                                rawIds.add(Long.valueOf(id));
                            }
                        }
                        
                        // only when every result id is unique
                        if (rawIds.size() == resList.size())
                        {
                            String[] ids = new String[entry.level + 1];
                            
                            for (int i = 0; i < resList.size(); ++i)
                            {
                                ids[i] = String.valueOf(((ContentPosition) resList.get(i)).id);
                            }
                            
                            // The slot at index level holds the end marker, the same element name
                            // renderResults writes its footer into.
                            ids[entry.level] = "END_OF_CONTENT";
                            this.definitionsView.uploadScrollPoses2(ids);
                        }
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
    }
    
    /**
     * Runs the pending speak action once and clears it. It then hands the speak request id to
     * postDeferredTask and resets it to -1, which lets speakText start again.
     */
    public final void cancelPendingSpeech()
    {
        if (this.pendingSpeakAction != null)
        {
            this.pendingSpeakAction.run();
            this.pendingSpeakAction = null;
        }
        
        if (this.speakRequestId != -1L)
        {
            this.app.postDeferredTask(this.speakRequestId);
            this.speakRequestId = -1L;
        }
    }
    
    /**
     * Starts speech initialization, with action as its ready callback, only when none is already
     * polling. A call made during polling is dropped, not queued.
     */
    public final void runAfterSpeechInit(Runnable action)
    {
        if (this.initRequestId == -1L)
        {
            this.initSpeech(action);
        }
    }
    
    /**
     * Starts a background full-text lookup of query; a null or empty query only shows No words.
     * The FULL_TEXT_SEARCH actions pass both flags false for plain search, boostExact alone for
     * unordered search, and both true for exact search.
     */
    public final void startLookup(String query, boolean boostExact, boolean exactOnly)
    {
        if (!this.destroyed)
        {
            if (query == null || query.length() == 0)
            {
                this.showNoWords();
                return;
            }
            
            this.hideKeyboard();
            
            // This cancel listener runs once right away, before the new lookup starts, and is then
            // handed to the result handler as well.
            DialogCancelListener cancelAction = new DialogCancelListener(3, this);
            cancelAction.onCancel(null);
            
            DictionaryStore store = this.app.dictionaryLoader;
            ChoiceListener handler = new ChoiceListener(this, cancelAction, query, 11, false);
            // Result cap: the fuzzyItemCount setting times 25, so the default of 50 gives 1250.
            int fuzzyCount = this.app.getSettings().getInt("fuzzyItemCount", String.valueOf(50)) * 25;
            store.setBusy(true);
            long taskId = store.idGenerator.nextLong();
            // The id joins the shared pending set under its lock before the task is queued, so it
            // is already registered by the time the worker runs.
            synchronized (DictionaryStore.pendingLock)
            {
                DictionaryStore.pendingIds.add(Long.valueOf(taskId));
            }
            
            this.app.postDelayedTask(taskId);
            this.app.postToMain(new ListenerHolder(handler, 0));
            store.runAsync(new SearchTask(store, taskId, query, handler, boostExact, exactOnly, fuzzyCount));
            this.searchRequest = new IdRunnable(2, taskId);
        }
    }
    
    /**
     * Opens the full-text results screen when the application holds any word-list items; otherwise
     * it shows a No results toast.
     */
    public final void showFullTextResults()
    {
        if (!this.destroyed)
        {
            if (this.app.wordListItems != null && this.app.wordListItems.size() != 0)
            {
                // wordIndexBase 2 records full text as the last results source for RESULTS
                // and NEXT_RESULT.
                this.app.wordIndexBase = 2;
                this.startActivityClass(FTSActivity.class);
            }
            else
            {
                this.app.showToast("No results", false);
            }
        }
    }
    
    /**
     * Queues a fuzzy search of query on the dictionary store with the busy indicator on. It shows
     * No words for an empty query and a toast when fuzzySearchTask is already set.
     */
    public final void startFuzzySearch(String query)
    {
        if (!this.destroyed)
        {
            if (query == null || query.length() == 0)
            {
                this.showNoWords();
                return;
            }
            
            if (this.fuzzySearchTask == null)
            {
                DictionaryStore store = this.app.dictionaryLoader;
                UrlLinkHandler action = new UrlLinkHandler(this, query);
                store.setBusy(true);
                store.runAsync(new MessageTask(12, store, action));
            }
            else
            {
                this.app.showToast("A fuzzy search already in progress", false);
            }
        }
    }
    
    /**
     * Opens the fuzzy results screen when the application holds results, recording 1 (fuzzy) as
     * the source that RESULTS and NEXT_RESULT follow; otherwise it shows No results.
     */
    public final void showFuzzyResults()
    {
        if (!this.destroyed)
        {
            SearchResult[] items = this.app.profileItems;
            if (items != null && items.length != 0)
            {
                this.app.wordIndexBase = 1;
                this.startActivityClass(FuzzyActivity.class);
            }
            else
            {
                this.app.showToast("No results", false);
            }
        }
    }
    
    /**
     * Returns the configured page background as an ARGB color when pageStyle is 1, and -1
     * otherwise, which as a color is opaque white.
     */
    public final int getPageStyle()
    {
        int style = this.app.getSettings().getInt("pageStyle", String.valueOf(0));
        return style == 1 ? this.app.getSettings().getPageBackground().toColor() : -1;
    }
    
    /**
     * Entry at currentLookupIndex, or null when the list is empty. Callers rely on the index being
     * in range whenever the list is not empty.
     */
    public final ResultPage getCurrentEntry()
    {
        return this.app.lookupEntries.isEmpty() ? null : (ResultPage) this.app.lookupEntries.get(this.app.currentLookupIndex);
    }
    
    /**
     * Title of the current entry, or null when there is none. Unlike getCurrentEntry, it also
     * tolerates a null list.
     */
    public final String getCurrentWord()
    {
        return this.app.lookupEntries != null && this.app.lookupEntries.size() > 0 ? ((ResultPage) this.app.lookupEntries.get(this.app.currentLookupIndex)).title : null;
    }
    
    /**
     * Titles of all lookup entries in history order. With no entries it throws ExportException
     * carrying Empty history, which ADD_ALL_TO_LIST turns into a toast.
     */
    public final String[] getHistoryWords()
    {
        ArrayList entries = this.app.lookupEntries;
        if (entries.size() == 0)
        {
            throw new ForaApplication.ExportException("Empty history");
        }
        else
        {
            String[] words = new String[entries.size()];
            
            for (int i = 0; i < entries.size(); ++i)
            {
                words[i] = ((ResultPage) entries.get(i)).title;
            }
            
            return words;
        }
    }
    
    /**
     * Builds one footer control for action. With navigationShortcuts at 2 it is an HTML button
     * whose onclick calls alert with Action::Request followed by the action key; the button is
     * styled with the page style and disabled when asked. Otherwise it is a link to the same
     * request string, or the bare label when disabled.
     */
    public final String buildNavButton(String label, UiAction action, boolean disabled)
    {
        String link = action.key;
        StringBuilder sb = new StringBuilder();
        if (this.app.getSettings().getInt("navigationShortcuts", String.valueOf(2)) == 2)
        {
            sb.append("<button onclick=\"alert(\'Action::Request");
            sb.append(link);
            sb.append("\');\"");
            if (disabled)
            {
                sb.append(" disabled=\"disabled\"");
            }
            
            sb.append(" style=\"");
            sb.append(this.app.getSettings().buildPageStyle());
            sb.append("\" >");
            sb.append(label);
            sb.append("</button>");
        }
        else if (disabled)
        {
            sb.append(label);
        }
        else
        {
            sb.append(DictionaryStore.wrapLink("Action::Request".concat(link), label));
        }
        
        return sb.toString();
    }
    
    /**
     * Builds the footer controls for a row of actions, labelled by label or else by title. Each
     * control's enabled state depends on the history, as the branches below show.
     */
    public final String buildNavButtons(UiAction[] actions)
    {
        StringBuilder sb = new StringBuilder();
        
        for (int i = 0; i < actions.length; ++i)
        {
            UiAction action = actions[i];
            String label = action.label;
            if (label == null)
            {
                label = action.title;
            }
            
            boolean enabled;
            if (UiAction.PREVIOUS.equals(action))
            {
                // PREVIOUS is enabled only when an entry exists below the current index,
                // and NEXT only when one exists above it.
                enabled = this.app.getSettings().getHistoryItemCount() != 0 && this.app.currentLookupIndex > 0;
            }
            else if (UiAction.NEXT.equals(action))
            {
                enabled = this.app.getSettings().getHistoryItemCount() != 0 && this.app.currentLookupIndex < this.app.lookupEntries.size() - 1;
            }
            else
            {
                // HISTORY needs history enabled and at least one entry. All other actions
                // are always enabled.
                enabled = !UiAction.HISTORY.equals(action) || this.app.getSettings().getHistoryItemCount() != 0 && this.app.lookupEntries.size() > 0;
            }
            
            sb.append(this.buildNavButton(label, action, !enabled));
            // Button mode relies on the buttons' own spacing. Link mode needs a dash between
            // items, but none after the last.
            if (this.app.getSettings().getInt("navigationShortcuts", String.valueOf(2)) != 2 && i != actions.length - 1)
            {
                sb.append(" - ");
            }
        }
        
        return sb.toString();
    }
    
    /**
     * Current input text. Once destroyed, or before the input exists, it returns an empty string,
     * so callers never get null.
     */
    public final String getQueryText()
    {
        if (!this.destroyed && this.wordInput != null)
        {
            return this.wordInput.getText().toString();
        }
        else
        {
            return "";
        }
    }
    
    /**
     * Moves the current lookup index by direction and shows that entry. Within 1600 ms of the last
     * showResult, the display is posted with that delay instead of running now. An index out of
     * range goes back or home instead; this covers -1 from the first entry and any move on an
     * empty list. The first successful move also replays the launch intent once.
     */
    public final void moveResult(int direction)
    {
        if (!this.destroyed)
        {
            int index = this.app.currentLookupIndex + direction;
            if (index >= 0 && index < this.app.lookupEntries.size())
            {
                this.app.currentLookupIndex = index;
                ResultPage entry = this.getCurrentEntry();
                if (entry != null)
                {
                    IndexedRunnable action = new IndexedRunnable(index, 2, this, entry);
                    if (System.currentTimeMillis() - this.lastNavigateTime < 1600L)
                    {
                        this.app.postDelayed(1600L, action);
                    }
                    else
                    {
                        action.run();
                    }
                    
                    // The input shows the entry's title at once, even when the display itself is
                    // delayed.
                    this.setQueryText(entry.title);
                }
                
                if (!this.intentHandled)
                {
                    this.onNewIntent(this.getIntent());
                    this.intentHandled = true;
                }
            }
            else
            {
                this.goBackOrHome();
            }
        }
    }
    
    /**
     * Shows the history entry at index, as picked in the History dialog.
     */
    public final void selectEntry(int index)
    {
        if (!this.destroyed && index >= 0 && index < this.app.lookupEntries.size())
        {
            this.moveResult(index - this.app.currentLookupIndex);
        }
    }
    
    /**
     * Scrolls to the next or previous find match and shows its position as a toast. The counter
     * changes after its old value is used, and that old value is wrapped into 0 to count-1.
     * Example: with 3 matches and index -1, stepping forward scrolls to HL_2 at step 1, shows 3/3
     * and leaves the index at 0.
     */
    public final void stepHighlight(boolean forward)
    {
        int count = this.findMatchCount;
        if (count != 0)
        {
            int idx = this.highlightIndex;
            this.highlightIndex = forward ? idx + 1 : idx - 1;
            int effectiveIndex = (idx % count + count) % Math.max(1, count);
            String anchor = "HL_" + this.highlightStep * effectiveIndex;
            this.definitionsView.runScript("scrollToMiddle('" + anchor + "');");
            String msg;
            if (this.findMatchCount != 0)
            {
                msg = effectiveIndex + 1 + "/" + this.findMatchCount;
            }
            else
            {
                msg = "0/0";
            }
            
            this.app.showToast(msg, false);
        }
    }
    
    /**
     * Returns true when the back press was consumed. A visible find bar is hidden first. Otherwise
     * backBahavior decides: 1 steps back to the previous entry while history is on and one exists,
     * and 2 posts a DictionaryAction after 100 ms. Any other value leaves the press to the caller.
     * The yes/no setting backForPrevious only sets the default, 1 for yes and 0 for no.
     */
    public final boolean handleBackPress()
    {
        if (!this.destroyed && this.findToolbar.getVisibility() != View.GONE)
        {
            this.toggleFindBar(false);
            return true;
        }
        else
        {
            AppSettings settings = this.app.getSettings();
            boolean prev = settings.getString("backForPrevious", "no").equals("yes");
            int mode = settings.getInt("backBahavior", String.valueOf(prev ? 1 : 0));
            if (mode != 1)
            {
                if (mode != 2)
                {
                    return false;
                }
                else
                {
                    this.app.postDelayed(100L, new DictionaryAction(this, 1));
                    return true;
                }
            }
            else if (this.app.getSettings().getHistoryItemCount() != 0 && this.app.currentLookupIndex > 0)
            {
                this.moveResult(-1);
                return true;
            }
            else
            {
                return false;
            }
        }
    }
    
    /**
     * Hides the soft keyboard using the input field's window token; failures are ignored.
     */
    public final void hideKeyboard()
    {
        if (!this.destroyed)
        {
            View view = this.wordInput;
            
            try
            {
                InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            catch (Exception e)
            {
            }
        }
    }
    
    /**
     * Clears the screen for the first-run welcome choice: no keyboard over it.
     */
    public final void prepareFirstRun()
    {
        this.hideKeyboard();
    }
    
    /**
     * Posts the go-back-or-home action to the main thread instead of running it inside the current
     * call.
     */
    public final void goBackOrHome()
    {
        this.app.postToMain(new DictionaryAction(this, 8));
    }
    
    /**
     * Creates the speech engine wrapper on first use and then polls every 100 ms until it reports
     * ready. Once ready, it releases the init request id and runs onReady only if at least one
     * language is available. If no language is available, or the retries run out, it shows a
     * toast, and onReady never runs.
     */
    public final void initSpeech(Runnable onReady)
    {
        if (this.speech == null)
        {
            ReflectiveBridge bridge = new ReflectiveBridge(this);
            bridge.target = new TextToSpeech(this, new TtsInitListener(bridge, null));
            this.speech = bridge;
            this.speechRetries = 100;
            // A random id is registered here. Whether polling ends in success or in failure, the
            // same id is then passed to postDeferredTask and reset to -1.
            long requestId = this.initRequestId = this.app.getSettings().random.nextLong();
            this.app.postDelayedTask(requestId);
        }
        
        if (this.speech.initialized)
        {
            if (this.initRequestId != -1L)
            {
                this.app.postDeferredTask(this.initRequestId);
                this.initRequestId = -1L;
            }
            
            if ((this.speech.initialized ? ReflectiveBridge.getLanguages() : new Locale[0]).length > 0)
            {
                onReady.run();
            }
            else
            {
                this.app.showToast("Text-to-Speech not available", false);
            }
            
            return;
        }
        
        // poll again until the engine reports ready or the retries run out
        if (--this.speechRetries > 0)
        {
            this.app.postDelayed(100L, new TaskDispatcher(13, this, onReady));
            return;
        }
        
        if (this.initRequestId != -1L)
        {
            this.app.postDeferredTask(this.initRequestId);
            this.initRequestId = -1L;
        }
        
        this.app.showToast("Failed to initialize Text-to-Speech", false);
    }
    
    /**
     * Compares the size recorded on the current entry with currentPurchase.size, which
     * submitSearch copies into each new entry. Example: an entry made when the size was 5 reports
     * a change once the size is 7. With no entries, -1 is compared, so any other size counts as
     * changed.
     */
    public final boolean isHistoryChanged()
    {
        ArrayList entries = this.app.lookupEntries;
        long currentSize = entries != null && entries.size() > 0 ? ((ResultPage) entries.get(this.app.currentLookupIndex)).size : -1L;
        return this.app.currentPurchase.size != currentSize;
    }
    
    /**
     * For each anchor path of the result that does not end in an excluded file or folder name,
     * posts a LookupTask on the media queue with the path index and the anchor labels, one task
     * per eligible path. A null position or an empty anchor list does nothing.
     */
    public final void playEntryAudio(ResultPage entry, ContentPosition position)
    {
        if (!this.destroyed && position != null)
        {
            ArrayList anchorIds = position.anchorIds;
            if (anchorIds != null && anchorIds.size() != 0)
            {
                String[] paths = (String[]) anchorIds.toArray(new String[0]);
                String[] titles = (String[]) position.anchorLabels.toArray(new String[0]);
                int count = paths.length;
                
                for (int i = 0; i < count; ++i)
                {
                    String path = paths[i];
                    if (!FileUtils.endsWithAny(path, Strings.EXCLUDED_FILES) && !FileUtils.endsWithAny(path, Strings.EXCLUDED_FOLDERS))
                    {
                        DictionaryStore store = this.app.dictionaryLoader;
                        SafeCopyVisitor action = new SafeCopyVisitor(this, entry, titles, i);
                        long taskId = position.id;
                        DictionaryStore.mediaQueue.post(new LookupTask(store, taskId, paths, i, action));
                    }
                }
            }
        }
    }
    
    /**
     * Looks up what a voice recognizer heard; when it heard several texts, the one picked from
     * them.
     */
    public final void handleVoiceMatches(ArrayList matches)
    {
        if (matches == null || matches.size() == 0)
        {
            this.app.showToast("No matches.", false);
            return;
        }
        
        // A single match is searched directly; several open a Voice Search choice list.
        if (matches.size() == 1)
        {
            this.searchText((String) matches.get(0));
            return;
        }
        
        String[] items = (String[]) matches.toArray(new String[0]);
        ForaApplication.showChoiceList(this, new ChoiceItemsListener(this, items, 3), "Voice Search", items);
    }
    
    public final void showNoWords()
    {
        this.app.showToast("No words", false);
    }
    
    /**
     * Only for premium users with detectGestures on: direction 1 runs the gestureSwipeRight
     * shortcut and 2 runs gestureSwipeLeft, while other values do nothing.
     */
    public final void handleSwipe(int direction)
    {
        if (this.app.checkPremium(false) && this.app.getSettings().getString("detectGestures", "yes").equals("yes"))
        {
            if (direction != 1)
            {
                if (direction == 2)
                {
                    this.runShortcut("gestureSwipeLeft", true);
                }
            }
            else
            {
                this.runShortcut("gestureSwipeRight", true);
            }
        }
    }
    
    /**
     * Starts another screen with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task is
     * brought forward and the screens above it are closed.
     */
    public final void startActivityClass(Class activityClass)
    {
        Intent intent = new Intent(this.getApplicationContext(), activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }
    
    /**
     * Posts the dictionary management action to the main thread.
     */
    public final void reloadDictionaries()
    {
        this.app.postToMain(new DictionaryAction(this, 9));
    }
    
    /**
     * Intercepts the volume keys when shortcuts are assigned to them. Both the down and the up
     * event are consumed, so the system volume does not change. The action runs only on the up
     * event, and it is debounced. Canceled events and unassigned keys get the default handling.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event)
    {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if ((event.getFlags() & KeyEvent.FLAG_CANCELED) == 0)
        {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
            {
                if (this.runShortcut("keyVolumeUp", false))
                {
                    if (action == KeyEvent.ACTION_UP)
                    {
                        this.runShortcutDebounced("keyVolumeUp");
                    }
                    
                    return true;
                }
                
                return super.dispatchKeyEvent(event);
            }
            
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
            {
                if (this.runShortcut("keyVolumeDown", false))
                {
                    if (action == KeyEvent.ACTION_UP)
                    {
                        this.runShortcutDebounced("keyVolumeDown");
                    }
                    
                    return true;
                }
                
                return super.dispatchKeyEvent(event);
            }
        }
        
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * Finishes showing a result after setContent. While the result is not yet enabled, it reposts
     * itself every 100 ms and counts waitLeft down by 100; a wait of 3000 allows 30 retries before
     * it continues anyway. The footer is written only if the result is still the current entry,
     * since the user may have moved on meanwhile. onComplete is posted in every case once the wait
     * is over.
     */
    public final void renderResults(DictionaryInfo info)
    {
        if (!this.destroyed)
        {
            ResultPage result = (ResultPage) info.result;
            Runnable onComplete = (Runnable) info.onDone;
            if (!result.enabled)
            {
                int waitLeft = info.waitLeft;
                if (waitLeft > 0)
                {
                    info.waitLeft = waitLeft - 100;
                    this.app.postDelayed(100L, new TaskDispatcher(12, this, info));
                    return;
                }
            }
            
            int index = this.app.currentLookupIndex;
            ArrayList entries = this.app.lookupEntries;
            int found = -1;
            
            for (int i = 0; i < entries.size(); ++i)
            {
                if (((ResultPage) entries.get(i)).timestamp == result.timestamp)
                {
                    found = i;
                    break;
                }
            }
            
            if (found != -1 && found == index)
            {
                int shortcuts = this.app.getSettings().getInt("navigationShortcuts", String.valueOf(2));
                // The status span goes into the first footer row that has actions, and is then
                // cleared so it appears only once.
                String statusRef = "<span id=\'QUERY_STATUS\'></span>";
                if (shortcuts != 0)
                {
                    StringBuilder footer = new StringBuilder();
                    footer.append("<div>");
                    // Each of the four configurable footer rows contributes only when it has
                    // non-empty actions.
                    String[] rows = new String[]{"btnFooterRow1", "btnFooterRow2", "btnFooterRow3", "btnFooterRow4"};
                    
                    for (int i = 0; i < 4; ++i)
                    {
                        String row = rows[i];
                        UiAction[] actions = UiAction.withoutEmpty(this.app.getSettings().getActionsFor(row));
                        if (actions.length != 0)
                        {
                            footer.append("<div>");
                            footer.append("<div style=\"text-align:right;\">");
                            if (statusRef != null)
                            {
                                footer.append(statusRef);
                                statusRef = null;
                            }
                            
                            footer.append(this.buildNavButtons(actions));
                            footer.append("</div>");
                            footer.append("</div>");
                        }
                    }
                    
                    footer.append("</div>");
                    if (!this.destroyed)
                    {
                        this.definitionsView.setElementHtml("END_OF_CONTENT", footer.toString());
                    }
                }
                
                // the status span is still needed when no footer row took it
                if (statusRef != null)
                {
                    StringBuilder footer = new StringBuilder("<div><div><div style=\"text-align:right;\">").append(statusRef)
                            .append("</div></div></div>");
                    if (!this.destroyed)
                    {
                        this.definitionsView.setElementHtml("END_OF_CONTENT", footer.toString());
                    }
                }
            }
            
            this.app.postToMain(onComplete);
        }
    }
    
    /**
     * Looks up query as a new history entry unless it repeats the current one. A repeat means the
     * same query, unchanged history, a current entry that is not compressed, and forceSearch off.
     * onComplete is still posted for a repeat, and also when the dictionary is not ready or the
     * query is empty, so callers always get their callback.
     */
    public final void submitSearch(Runnable onComplete, String query)
    {
        if (!this.destroyed)
        {
            this.hideKeyboard();
            if (this.wordInput instanceof AutoCompleteTextView)
            {
                ((AutoCompleteTextView) this.wordInput).dismissDropDown();
            }
            
            if (this.app.isDictionaryReady(true) && query.length() > 0)
            {
                boolean unchanged = false;
                if (query.equals(this.getCurrentWord()) && !this.isHistoryChanged())
                {
                    ArrayList entries = this.app.lookupEntries;
                    unchanged = (entries == null || entries.size() <= 0 || !((ResultPage) entries.get(this.app.currentLookupIndex)).compressed) && !this.forceSearch;
                }
                
                if (!unchanged)
                {
                    this.forceSearch = false;
                    ArrayList lookupEntries = this.app.lookupEntries;
                    EntryInfo purchaseInfo = this.app.currentPurchase;
                    long timestamp = Math.abs(this.app.getSettings().random.nextLong());
                    long fileSize = purchaseInfo.size;
                    long insertTime = System.currentTimeMillis();
                    long lookupTime = purchaseInfo.endOffset;
                    String iconUrl = purchaseInfo.styleText;
                    // The new entry starts empty and not enabled. Its random timestamp identifies
                    // it for findEntryById and for the current-entry check in renderResults.
                    ResultPage entry = new ResultPage();
                    entry.count = 0;
                    entry.sortOrder = -1;
                    entry.flags = -1;
                    entry.level = 0;
                    entry.enabled = false;
                    entry.selected = false;
                    entry.compressed = false;
                    entry.title = query;
                    entry.timestamp = timestamp;
                    entry.results = new ArrayList(8);
                    entry.size = fileSize;
                    entry.startOffset = insertTime;
                    entry.endOffset = lookupTime;
                    entry.styleText = iconUrl;
                    // The entry goes right after the current one, and any later entries are kept.
                    // Example: with entries a, b, c and a current, searching d gives a, d, b, c,
                    // with d current at index 1.
                    if (lookupEntries.isEmpty())
                    {
                        lookupEntries.add(entry);
                        this.app.currentLookupIndex = 0;
                    }
                    else
                    {
                        int insertAt = this.app.currentLookupIndex + 1;
                        lookupEntries.add(insertAt, entry);
                        this.app.currentLookupIndex = insertAt;
                    }
                    
                    this.app.trimLookupEntries();
                    this.lastSearchId = timestamp;
                    DispatchRunnable callback = new DispatchRunnable(this, entry, query, onComplete, 2);
                    // 3000 is the longest time, in milliseconds, that showResult waits for the
                    // entry to become enabled.
                    this.showResult(entry, callback, 3000);
                    this.app.addToHistory(query);
                    return;
                }
            }
            
            this.app.postToMain(new RunnableWrapper(onComplete, 0));
        }
    }
    
    /**
     * Asks the page to upload its scroll position before leaving, and clears the shared lookup
     * history when history is turned off. It then finishes, marks the activity destroyed and
     * detaches it from the application.
     */
    @Override
    public final void finish()
    {
        this.definitionsView.getWidth();
        this.contentHeight = this.definitionsView.getHeight();
        if (!this.destroyed && this.getCurrentEntry() != null && this.definitionsView.getContent() != null)
        {
            this.definitionsView.runScript("uploadScrollPos(\'contentScrollPosData\');");
        }
        
        if (this.app.getSettings().getHistoryItemCount() == 0)
        {
            this.app.lookupEntries.clear();
            this.app.currentLookupIndex = -1;
        }
        
        super.finish();
        this.destroyed = true;
        this.app.dictionaryActivity = null;
    }
    
    /**
     * Loads saved values into the color customizations. A key missing from the file keeps its
     * current value, and found values are trimmed. A missing or unreadable file sets every value
     * to an empty string.
     */
    public final void loadColorCustomizations()
    {
        File customFile = new File(this.app.getSettingsDir(), "customizations.properties");
        if (customFile.isFile())
        {
            Properties props = FileUtils.readProperties(customFile);
            if (props != null)
            {
                for (FragmentHost c : this.colorCustomizations)
                {
                    String val = props.getProperty((String) c.activeFragments, null);
                    if (val != null)
                    {
                        c.addedFragments = val.trim();
                    }
                }
            }
            else
            {
                for (FragmentHost c : this.colorCustomizations)
                {
                    c.addedFragments = "";
                }
            }
        }
        else
        {
            for (FragmentHost c : this.colorCustomizations)
            {
                c.addedFragments = "";
            }
        }
    }
    
    /**
     * Applies the settings to the bound views (colors, suggestions, buttons, fonts, backgrounds)
     * and then redisplays the current entry; onCreate calls it after every view is found. The last
     * step checks whether the layout inflated in onCreate still matches the settings and whether
     * the settings directory has moved. If either changed, it schedules a task one second later.
     */
    public final void initCustomizations()
    {
        if (!this.destroyed)
        {
            this.colorOptions = new StringPair[]{
                    new StringPair("White", "white"),
                    new StringPair("Yellow", "yellow"),
                    new StringPair("Fuchsia", "fuchsia"),
                    new StringPair("Red", "red"),
                    new StringPair("Silver", "silver"),
                    new StringPair("Gray", "gray"),
                    new StringPair("Olive", "olive"),
                    new StringPair("Purple", "purple"),
                    new StringPair("Maroon", "maroon"),
                    new StringPair("Aqua", "aqua"),
                    new StringPair("Lime", "lime"),
                    new StringPair("Teal", "teal"),
                    new StringPair("Green", "green"),
                    new StringPair("Blue", "blue"),
                    new StringPair("Navy", "navy"),
                    new StringPair("Black", "black")
            };
            // Each template marks with #VALUE# where the chosen color goes; the middle value is
            // the key used by the properties file and the themes.
            this.colorCustomizations = new FragmentHost[]{
                    new FragmentHost("Article Title", "ArticleTitleColor", ".article_title{color:#VALUE#;}"),
                    new FragmentHost("Article Translations", "ArticleTranslationsColor", ".article_translation{color:#VALUE#;} .article_translation_direct{color:#VALUE#;}"),
                    new FragmentHost("Article Transcriptions", "ArticleTranscriptionsColor", ".article_transcription{color:#VALUE#;}"),
                    new FragmentHost("Article Examples", "ArticleExamplesColor", ".article_example{color:#VALUE#;} .article_example_original{color:#VALUE#;} .article_example_translation{color:#VALUE#;}"),
                    new FragmentHost("Article Links", "ArticleLinksColor", ".article_link{color:#VALUE#;} a{color:#VALUE#;}"),
                    new FragmentHost("Article Comments", "ArticleCommentsColor", ".article_comment{color:#VALUE#;}"),
                    new FragmentHost("Article Text", "ArticleTextColor", ".result{color:#VALUE#;}"),
                    new FragmentHost("Article Background", "ArticleBackgroundColor", ".result{background-color:#VALUE#;}"),
                    new FragmentHost("Article Source", "ArticleSourceColor", ".result_source{color:#VALUE#;}"),
                    new FragmentHost("Page Text", "PageTextColor", "body{color:#VALUE#;} .busy{color:#VALUE#;} .dict_item{color:#VALUE#;} .list_item{color:#VALUE#;}"),
                    new FragmentHost("Page Background", "PageBackgroundColor", "body{background-color:#VALUE#;} .busy{background-color:#VALUE#;} .list_item{background-color:#VALUE#;}"),
                    new FragmentHost("Popup Text", "PopupTextColor", ".popup{color:#VALUE#;}"),
                    new FragmentHost("Popup Background", "PopupBackgroundColor", ".popup{background-color:#VALUE#;}"),
                    new FragmentHost("Layout Borders", "LayoutBordersColor", ".border{border-color:#VALUE#;} .border_light{border-color:#VALUE#;}")
            };
            this.loadColorCustomizations();
            // Suggestions are restored only when both history and headwords exist; outside the
            // wide layout, setSuggestionList ignores the call anyway.
            if (this.app.lookupEntries.size() != 0 && this.app.headwords != null && this.app.headwords.length != 0)
            {
                this.setSuggestionList(this.app.headwords, this.app.headwordIndex);
            }
            
            String speakValue = this.app.getSettings().getString("useSpeakButton", "yes");
            // 0 is View.VISIBLE and 8 is View.GONE.
            this.speakButton.setVisibility(speakValue.equals("yes") ? 0 : 8);
            // API 33 and later take their query flags from ApiCompat, while older versions pass 0.
            List activities = Build.VERSION.SDK_INT >= 33
                    ? this.getPackageManager().queryIntentActivities(new Intent("android.speech.action.RECOGNIZE_SPEECH"), ApiCompat.resolveFlags())
                    : this.getPackageManager().queryIntentActivities(new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0);
            boolean hasSpeechRecognizer = !activities.isEmpty();
            String speechValue = this.app.getSettings().getString("useSpeechButton", "yes");
            // The voice button shows only when it is enabled and some installed activity handles
            // RECOGNIZE_SPEECH.
            this.speechButton.setVisibility(speechValue.equals("yes") && hasSpeechRecognizer ? 0 : 8);
            if (this.app.getSettings().getString("fontFamily", "sans-serif") != null)
            {
                this.definitionsView.getSettings().setStandardFontFamily(this.app.getSettings().getString("fontFamily", "sans-serif"));
            }
            
            // -1 keeps the WebView's own default font size; the setting defaults to 14.
            if (this.app.getSettings().getInt("fontSize", String.valueOf(14)) != -1)
            {
                WebSettings webSettings = this.definitionsView.getSettings();
                webSettings.setDefaultFontSize(this.app.getSettings().getInt("fontSize", String.valueOf(14)));
            }
            
            int background = this.getPageStyle();
            
            // value ends up as a premium user's non-blank PageBackgroundColor customization, or
            // null, in which case the page style color stays.
            String value;
            findBackground:
            {
                if (this.app.checkPremium(false))
                {
                    for (FragmentHost c : this.colorCustomizations)
                    {
                        if ("PageBackgroundColor".equals((String) c.activeFragments))
                        {
                            value = (String) c.addedFragments;
                            if (value != null && value.trim().length() != 0)
                            {
                                break findBackground;
                            }
                        }
                    }
                }
                
                value = null;
            }
            
            // A value CssColors cannot parse is ignored, and the page style color stays.
            if (value != null)
            {
                try
                {
                    background = CssColors.parseColor(value);
                }
                catch (Exception e)
                {
                }
            }
            
            // Each view is colored inside its own try, so one missing view does not stop the
            // others.
            try
            {
                this.findViewById(ViewIds.rootLayout).setBackgroundColor(background);
            }
            catch (Exception e)
            {
            }
            
            try
            {
                this.findViewById(ViewIds.dictionaryContainer).setBackgroundColor(background);
            }
            catch (Exception e)
            {
            }
            
            try
            {
                this.findViewById(ViewIds.dictionaryToolbar).setBackgroundColor(background);
            }
            catch (Exception e)
            {
            }
            
            try
            {
                this.findViewById(ViewIds.dictionaryContent).setBackgroundColor(background);
            }
            catch (Exception e)
            {
            }
            
            try
            {
                this.findViewById(ViewIds.definitionsView).setBackgroundColor(background);
            }
            catch (Exception e)
            {
            }
            
            // keep the input text readable on very dark or very light backgrounds
            TextView input = this.wordInput;
            // Weighted luma from 0 to 255, using 299, 587 and 114 thousandths of red, green and
            // blue. White gives 255, so the text turns black (-16777216 is opaque black). #121212
            // gives 18, so the text turns white (-1). Values in between leave the text color
            // unchanged.
            double luminance = (Color.red(background) * 299.0F + Color.green(background) * 587.0F + Color.blue(background) * 114.0F) / 1000.0F;
            if (luminance <= 25.0D)
            {
                input.setTextColor(-1);
            }
            
            if (230.0D <= luminance)
            {
                input.setTextColor(-16777216);
            }
            
            if (!this.destroyed && this.getCurrentEntry() != null && this.definitionsView.getContent() != null)
            {
                this.definitionsView.runScript("uploadScrollPos(\'contentScrollPosData\');");
            }
            
            this.updateToolbar();
            this.uploadContentPositions();
            this.wordInput.requestFocus();
            this.highlightEnabled = this.app.getSettings().getString("highlightFTSResults", "yes").equals("yes");
            // Moving by 0 redisplays the current entry, or goes back or home when there is none.
            this.moveResult(0);
            if (!this.app.getSettings().isPersistentHistory())
            {
                this.app.clearHistory();
            }
            
            ForaApplication application = this.app;
            if (!application.getSettingsDir().equals(application.resolveConfigDir()) || this.wideLayout != this.app.getSettings().isWideLayout(this) || this.searchBarBottom != this.app.getSettings().getString("searchBarBottom", "no").equals("yes") || this.showToolbar != this.app.getSettings().getString("showNavigationToolbar", "yes").equals("yes"))
            {
                // A fresh random id is registered, and the same id is passed to the task that runs
                // 1000 ms later.
                long taskIdentifier = this.app.getSettings().random.nextLong();
                this.app.postDelayedTask(taskIdentifier);
                this.app.postDelayed(1000L, new CompressionTask(this, taskIdentifier, 6));
            }
        }
    }
    
    /**
     * The double-tap window is the system double-tap timeout plus 200 ms. The listener receives
     * the double-tap key before the single-tap key.
     */
    public final void setDoubleTapListener(View button, String singleAction, String doubleAction)
    {
        int timeout = ViewConfiguration.getDoubleTapTimeout() + 200;
        button.setOnClickListener(new DoubleTapListener(this, timeout, doubleAction, singleAction));
    }
    
    /**
     * Resets find-in-page and scroll state for the new entry and marks it not enabled. It then
     * puts the entry into the result view and lets renderResults wait up to delay ms for it to
     * become enabled.
     */
    public final void showResult(ResultPage entry, Runnable onComplete, int delay)
    {
        this.highlightIndex = 0;
        this.findMatchCount = 0;
        this.highlightStep = 1;
        DictionaryInfo info = new DictionaryInfo();
        info.result = entry;
        info.onDone = onComplete;
        info.waitLeft = delay;
        entry.enabled = false;
        this.scrollOffset = 0;
        if (!this.destroyed)
        {
            this.definitionsView.setContent(entry, this.app.getSettings(), this);
        }
        
        this.lastNavigateTime = System.currentTimeMillis();
        this.renderResults(info);
    }
    
    /**
     * Hiding also clears the find text, and showing focuses the find field.
     */
    public final void toggleFindBar(boolean visible)
    {
        if (!this.destroyed)
        {
            if (!visible)
            {
                this.findInput.setText("");
            }
            
            this.findToolbar.setVisibility(visible ? 0 : 8);
            if (visible)
            {
                this.findInput.requestFocus();
            }
        }
    }
    
    /**
     * Posts the suggestions update to run 100 ms later rather than applying it now.
     */
    public final void updateSuggestions(String query, String[] suggestions)
    {
        this.app.postDelayed(100L, new DictionaryTask4(this, suggestions, query, 7));
    }
    
    /**
     * Installs items in the wide-layout suggestions pane and selects selectedIndex unless it is
     * -1; a failing selection is ignored. Without the pane it does nothing.
     */
    public final void setSuggestionList(String[] items, int selectedIndex)
    {
        if (!this.destroyed && this.suggestionsList != null)
        {
            StringSpinnerAdapter adapter = new StringSpinnerAdapter(3);
            adapter.owner = this;
            adapter.items = items;
            this.suggestionsList.setAdapter(adapter);
            if (selectedIndex != -1)
            {
                try
                {
                    this.suggestionsList.setSelection(selectedIndex);
                }
                catch (Exception e)
                {
                }
            }
        }
    }
    
    /**
     * Also clears narrow-layout suggestions. The text is selected so that typing replaces it.
     */
    public final void setQueryText(String text)
    {
        if (!this.destroyed)
        {
            this.clearSuggestions();
            if (this.wordInput != null)
            {
                this.lastQuery = text;
                this.wordInput.setText(text);
                this.wordInput.selectAll();
                this.wordInput.requestFocus();
            }
        }
    }
    
    /**
     * Puts text in the input and searches it. Null or empty text is ignored, so callers may pass a
     * missing word as null.
     */
    public final void searchText(String text)
    {
        if (!this.destroyed && text != null && text.length() != 0)
        {
            this.setQueryText(text);
            this.submitSearch(null, text);
        }
    }
    
    /**
     * Builds the screen in a fixed order. app must be set before any settings are read, the layout
     * must be inflated before views are looked up, and views must be bound before
     * initCustomizations applies settings to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.destroyed = false;
        ForaApplication application = (ForaApplication) this.getApplication();
        this.app = application;
        this.highlightIndex = 0;
        this.findMatchCount = 0;
        this.highlightStep = 1;
        application.dictionaryActivity = this;
        // The shared history is trimmed before anything on this screen reads it.
        application.trimLookupEntries();
        this.wideLayout = this.app.getSettings().isWideLayout(this);
        this.searchBarBottom = this.app.getSettings().getString("searchBarBottom", "no").equals("yes");
        this.showToolbar = this.app.getSettings().getString("showNavigationToolbar", "yes").equals("yes");
        boolean isWideLayout = this.wideLayout;
        boolean isSearchBarBottom = this.searchBarBottom;
        
        // Two settings pick one of four layouts: wide or standard, with the search bar at the
        // bottom or the top.
        int layoutResId = isWideLayout
                ? (isSearchBarBottom ? LayoutResources.dictionary_wide_bottom : LayoutResources.dictionary_wide)
                : (isSearchBarBottom ? LayoutResources.dictionary_bottom : LayoutResources.dictionary);
        this.setContentView(layoutResId);
        ActivityThemeHelper.apply(this, this.searchBarBottom);
        if (!this.showToolbar)
        {
            ((RootLayout) this.findViewById(ViewIds.rootLayout)).removeView(this.findViewById(ViewIds.navigationToolbar));
        }
        
        Intent intent = this.getIntent();
        if (intent != null)
        {
            // For intents that bring their own text to look up, the keyboard is kept hidden; soft
            // input mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN.
            if ("android.intent.action.SEARCH".equals(intent.getAction()) || "android.intent.action.SEND".equals(intent.getAction()) || "com.miroro.fora.action.LOOKUP".equals(intent.getAction()) || intent.getStringExtra("HEADWORD") != null || "com.miroro.fora.action.PASTE".equals(intent.getAction()))
            {
                try
                {
                    this.getWindow().setSoftInputMode(3);
                }
                catch (Exception e)
                {
                }
            }
        }
        
        this.rootLayout = (RootLayout) this.findViewById(ViewIds.rootLayout);
        this.speakButton = (ImageButton) this.findViewById(ViewIds.speakButton);
        this.speechButton = (ImageButton) this.findViewById(ViewIds.speechButton);
        this.wordInput = (EditText) this.findViewById(ViewIds.wordInput);
        if (this.wideLayout)
        {
            this.suggestionsList = (ListView) this.findViewById(ViewIds.dictionarySuggestions);
        }
        
        ImageButton searchButton = (ImageButton) this.findViewById(ViewIds.searchButton);
        this.definitionsView = (Navigator) this.findViewById(ViewIds.definitionsView);
        this.toolbarLayout = (LinearLayout) this.findViewById(ViewIds.toolbar);
        this.findToolbar = (LinearLayout) this.findViewById(ViewIds.findToolbar);
        this.findInput = (EditText) this.findViewById(ViewIds.findInputEditText);
        
        this.rootLayout.setResizeListener(new ActionCallback(this, 0));

        // Each button gets a single-tap and a double-tap shortcut key, plus a long-click listener
        // told apart by its number: 0 for search, 6 for speak, 7 for voice, and 1 to 5 for the
        // toolbar.
        this.setDoubleTapListener(this.speakButton, "btnSpeak", "btnSpeakDouble");
        this.speakButton.setOnLongClickListener(new LongClickListener(this, 6));

        this.setDoubleTapListener(this.speechButton, "btnSpeech", "btnSpeechDouble");
        this.speechButton.setOnLongClickListener(new LongClickListener(this, 7));

        // Plain text input with the keyboard's own suggestions turned off.
        this.wordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        if (this.wordInput instanceof AutoCompleteTextView)
        {
            ((AutoCompleteTextView) this.wordInput).setOnItemClickListener(new ItemClickListener(this, 1));
        }
        
        this.wordInput.addTextChangedListener(new SearchTextWatcher(this, 1));
        this.wordInput.setOnEditorActionListener(new SearchEditorActionListener(this, 0));
        this.wordInput.setOnKeyListener(new DpadCenterKeyListener(this));
        this.wordInput.setOnFocusChangeListener(new FocusChangeHandler(this, 0));

        // clear button drawn inside the input field
        EditText input = this.wordInput;
        Drawable clearDrawable = this.getResources().getDrawable(MenuIconRes.clear_input, null);
        DictionaryAction clearAction = new DictionaryAction(this, 11);
        // Bounds must be set before the drawable is drawn. The updater runs once now, so the clear
        // icon matches the starting text, and it runs again on each text change through the
        // watcher below.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        TaskDispatcher clearButtonUpdater = new TaskDispatcher(input, clearDrawable, 15, false);
        clearButtonUpdater.run();
        input.setOnTouchListener(new ClearButtonTouchListener(input, clearDrawable, clearAction, clearButtonUpdater));
        input.addTextChangedListener(new TextChangeWatcher(0, clearButtonUpdater));

        if (this.wideLayout)
        {
            this.suggestionsList.setOnItemClickListener(new ItemClickListener(this, 0));
        }

        this.setDoubleTapListener(searchButton, "btnSearch", "btnSearchDouble");
        searchButton.setOnLongClickListener(new LongClickListener(this, 0));
        WebSettings settings = this.definitionsView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.definitionsView.setClickable(true);
        this.definitionsView.setLongClickable(true);

        this.definitionsView.setWebChromeClient(new AlertChromeClient(this));
        this.definitionsView.setWebViewClient(new DictionaryWebViewClient(this));
        String baseUrl = "file://" + this.app.getSettingsDir().getAbsolutePath();
        this.definitionsView.setBaseUrl(baseUrl);
        this.definitionsView.setDpi(this.getResources().getConfiguration().densityDpi);

        // Touches on the result view pass through a GestureDetector built around
        // SwipeGestureListener.
        GestureDetector gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
        this.definitionsView.setOnTouchListener(new GestureTouchListener(0, gestureDetector));
        // Toolbar buttons exist only when the toolbar was not removed above. Each one gets its own
        // single-tap and double-tap keys and a long-click number from 1 to 5.
        if (this.showToolbar)
        {
            ImageButton toolbarButton = (ImageButton) this.findViewById(ViewIds.tb0);
            this.setDoubleTapListener(toolbarButton, "btnToolbar1", "btnToolbar1Double");
            toolbarButton.setOnLongClickListener(new LongClickListener(this, 1));
            ImageButton toolbarButton1 = (ImageButton) this.findViewById(ViewIds.tb1);
            this.setDoubleTapListener(toolbarButton1, "btnToolbar2", "btnToolbar2Double");
            toolbarButton1.setOnLongClickListener(new LongClickListener(this, 2));
            ImageButton toolbarButton2 = (ImageButton) this.findViewById(ViewIds.tb2);
            this.setDoubleTapListener(toolbarButton2, "btnToolbar3", "btnToolbar3Double");
            toolbarButton2.setOnLongClickListener(new LongClickListener(this, 3));
            ImageButton toolbarButton3 = (ImageButton) this.findViewById(ViewIds.tb3);
            this.setDoubleTapListener(toolbarButton3, "btnToolbar4", "btnToolbar4Double");
            toolbarButton3.setOnLongClickListener(new LongClickListener(this, 4));
            ImageButton toolbarButton4 = (ImageButton) this.findViewById(ViewIds.tb4);
            this.setDoubleTapListener(toolbarButton4, "btnToolbar5", "btnToolbar5Double");
            toolbarButton4.setOnLongClickListener(new LongClickListener(this, 5));
        }

        // One watcher is shared by the find field and both arrow buttons; 0 marks backward and 1
        // forward.
        SearchTextWatcher findWatcher = new SearchTextWatcher(this, 0);
        this.findInput.addTextChangedListener(findWatcher);
        this.findViewById(ViewIds.findBackwardButton).setOnClickListener(new FindButtonListener(this, findWatcher, 0));
        this.findViewById(ViewIds.findForwardButton).setOnClickListener(new FindButtonListener(this, findWatcher, 1));
        this.layoutSuggestions();
        if (!this.destroyed)
        {
            // Placeholder page with an inline image, shown until the first result replaces it.
            String imageDataUrl = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAACXBIWXMAAAsSAAALEgHS3X78AAAB7ElEQVRIib3VTYiNURgH8N+duTdTJo1R5CPJLJQspCg71ko2ipLlbGzJTrGxUrKyIbFQllOzkchmhCSys/BVWFj4TOa691qc57h3Xu99772Sf53Ox3PO//mf8zznnJr+qFXYytAZcf6/QT+VNayIemwARyfKD3wf5KAWk5fjGabwZYCTFjbiOM6hjp/ZWC9RU8c33Ir+LNagWSKmiWks4HqPw98oOujFK2yN9ofiQmlX7VD/CR8ruP5YCDN4ic3RHw/VuTRi/CIu98wZycl5zEW7Ie14HMtibDdeY1Nh3UDk4I/hAY71KMy2CTzB0Sr1/WLQ0T3jI5jHOjyOsclwehtXg7wYo6GQBewPp20pBTtBTjcmf4289RtB3Aonuwr2SoVVGAvSp1JmvcVavAh7ezS9S5G3PoU72IHV0o09OYLIvsjbv4Qz0V4lBfwRtsXY0OlZRj6rG9CV2Bntg7iveydGCnRWtB3PsV56NhbwDqfDfgHXCmtGwl0cxhZ8lrIop+mVmPMQB6I91FORleyTAjuDN0HalDJqMfoncAg3B5GVje2Rbu4pbJA+k3wPOuHkrPRGTUdhiFjkCfP4Kv0NnZLSjvq99JvtjXVLjqmYw/lHm8A96TFbrBDTDsLJIvF/Q9V5NSpsZWgpeTZ+AWkEa4IIcdDZAAAAAElFTkSuQmCC";
            String content = "<center><img src=\"" + imageDataUrl + "\"/></center>";
            String html = ResultPage.buildHtmlDocument("Loading...", null, null, null,
                    null, content);
            this.definitionsView.setHtmlContent(html);
        }
        
        this.initCustomizations();
        DictionaryStore store = this.app.dictionaryLoader;
        store.runAsync(new TaskRunnable(store, 4));
        int sdk = Build.VERSION.SDK_INT;
        // Below API 29, storage access needs WRITE_EXTERNAL_STORAGE at run time, and
        // checkSelfPermission returns 0 when it is granted. The welcome flow is considered only
        // when the permission is in place.
        if (sdk < 29 && this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0)
        {
            ForaApplication.showMessage(this, new ActionCallback(this, 1),
                    "Storage Permission",
                    "The app requires Storage permission to store dictionary files. " +
                            "Please grant it and restart the app.");
        }
        else if ("yes".equals(this.app.configPrefs.getString("welcome", "no")))
        {
            // The welcome flag is switched off before the action is posted, so the welcome action
            // runs only on the first start.
            SharedPreferences.Editor editor = this.app.configPrefs.edit();
            editor.putString("welcome", AppSettings.toYesNo(false));
            editor.apply();
            this.app.postDelayed(1000L, new DictionaryAction(this, 0));
        }

        // Back presses arrive through this dispatcher callback; on API 33 and later, an
        // OnBackInvoked callback is registered as well.
        this.getOnBackPressedDispatcher().addCallback(this, new LifecycleCallback(this, 1));
        if (sdk >= 33)
        {
            this.backCallback = new BackCallback(this, 1);
            ApiCompat.registerBackCallback(this.getOnBackInvokedDispatcher(), this.backCallback);
        }
    }
    
    /**
     * Unregisters the API 33 back callback, then stops and shuts down the speech engine. Any
     * Throwable is logged so teardown continues, and speech is nulled either way.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= 33 && this.backCallback != null)
        {
            this.getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(this.backCallback);
        }

        ReflectiveBridge bridge = this.speech;
        if (bridge != null)
        {
            try
            {
                ((TextToSpeech) bridge.target).stop();
                ((TextToSpeech) bridge.target).shutdown();
            }
            catch (Throwable e)
            {
                System.err.println(e.toString());
            }

            this.speech = null;
        }
    }
    
    /**
     * MENU opens the menu action. 92 and 93, the platform page-up and page-down keys, always page.
     * Other codes depend on deviceIndex: on device 0, 94 pages up and 95 pages down; on device 1,
     * 94, 95 and 105 page up and 106 pages down. Every other case goes to the default handler, or
     * returns false when the event is null.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            this.handleAction(UiAction.MENU);
            return true;
        }
        
        // some known devices map their extra keys to paging
        int device = deviceIndex;
        checkDevice:
        {
            checkPageDown:
            {
                if (keyCode != 105)
                {
                    if (keyCode == 106)
                    {
                        break checkPageDown;
                    }
                    
                    switch (keyCode)
                    {
                        case 92:
                            this.handleAction(UiAction.PAGE_UP);
                            return true;
                        case 93:
                            this.handleAction(UiAction.PAGE_DOWN);
                            return true;
                        case 94:
                            if (device == 0)
                            {
                                this.handleAction(UiAction.PAGE_UP);
                                return true;
                            }
                            break;
                        case 95:
                            break;
                        default:
                            break checkDevice;
                    }
                    
                    if (device == 0)
                    {
                        this.handleAction(UiAction.PAGE_DOWN);
                        return true;
                    }
                }
                
                if (device == 1)
                {
                    this.handleAction(UiAction.PAGE_UP);
                    return true;
                }
            }
            
            if (device == 1)
            {
                this.handleAction(UiAction.PAGE_DOWN);
                return true;
            }
        }
        
        return event != null && super.onKeyDown(keyCode, event);
    }
    
    /**
     * Handles each supported action in turn: search queries, shared text, headword lookups,
     * clipboard paste, package and license actions, and flags on intents with no action. An intent
     * with no action can both search its HEADWORD and trigger the flag actions below.
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (!this.destroyed)
        {
            if ("android.intent.action.SEARCH".equals(intent.getAction()))
            {
                this.searchText(intent.getStringExtra("query"));
            }
            
            if ("android.intent.action.SEND".equals(intent.getAction()))
            {
                // Shared text is taken from the first one present of: TEXT as a String, TEXT as a
                // CharSequence, HTML_TEXT as a String, and HTML_TEXT as a CharSequence.
                String text = intent.getStringExtra("android.intent.extra.TEXT");
                CharSequence tag;
                if (text == null)
                {
                    tag = intent.getCharSequenceExtra("android.intent.extra.TEXT");
                    if (tag != null)
                    {
                        text = tag.toString();
                    }
                }
                
                if (text == null)
                {
                    text = intent.getStringExtra("android.intent.extra.HTML_TEXT");
                }
                
                if (text == null)
                {
                    tag = intent.getCharSequenceExtra("android.intent.extra.HTML_TEXT");
                    if (tag != null)
                    {
                        text = tag.toString();
                    }
                }
                
                // Text containing HTML markup is converted to plain text before searching, and
                // blank text is ignored.
                if (text != null && DictionaryStore.htmlPattern.matcher(text).find())
                {
                    text = Preconditions.htmlToText(text);
                }
                
                if (text != null && text.trim().length() != 0)
                {
                    this.searchText(text);
                }
            }
            
            if ("com.miroro.fora.action.LOOKUP".equals(intent.getAction()))
            {
                this.searchText(intent.getStringExtra("HEADWORD"));
            }
            
            if ("com.miroro.fora.action.PASTE".equals(intent.getAction()))
            {
                this.searchText(this.app.getClipboardText(false));
            }
            
            if (intent.getAction() == null)
            {
                String query = intent.getStringExtra("HEADWORD");
                if (query != null)
                {
                    this.searchText(query);
                }
            }
            
            if ("com.miroro.fora.action.ADDPACKAGE".equals(intent.getAction()))
            {
                // DICTID must parse as a long. A missing or invalid value becomes -1, and the
                // intent is then ignored.
                long id;
                
                try
                {
                    String idText = intent.getStringExtra("DICTID");
                    if (idText != null)
                    {
                        id = Long.parseLong(idText);
                    }
                    else
                    {
                        id = -1L;
                    }
                }
                catch (Exception e)
                {
                    id = -1L;
                }
                
                if (id != -1L)
                {
                    ForaApplication application = this.app;
                    application.lastLookupTime = id;
                    application.startAction = 0;
                    this.reloadDictionaries();
                }
            }
            
            if ("com.miroro.fora.action.ENTERLICENSE".equals(intent.getAction()))
            {
                try
                {
                    this.app.verifyLicenseCode(intent.getStringExtra("LICENSECODE"));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            
            if (intent.getAction() == null)
            {
                // Acted on only while clipboard scanning is on, and one second later.
                if (intent.getBooleanExtra("com.miroro.fora.SuggestStopScanner", false))
                {
                    ForaApplication application = this.app;
                    if (application.clipboardScanning)
                    {
                        application.postDelayed(1000L, new DictionaryAction(this, 2));
                    }
                }
                
                if (intent.getBooleanExtra("com.miroro.fora.ReloadDictionary", false))
                {
                    this.app.postDelayed(500L, new DictionaryAction(this, 3));
                }
            }
        }
    }
    
    /**
     * Marks the activity destroyed as soon as it starts finishing, so callbacks that arrive before
     * onDestroy already see it.
     */
    @Override
    public final void onPause()
    {
        super.onPause();
        if (this.isFinishing())
        {
            this.destroyed = true;
        }
    }
    
    /**
     * Whatever the result, posts 300 ms later the same application task that EXIT posts when
     * nothing is busy.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ForaApplication application = this.app;
        application.postDelayed(300L, new AppTask(application, 3));
    }
    
    /**
     * With keySearch actions assigned, runs them (as a menu if there are several) and returns
     * false. Without them it returns true.
     */
    @Override
    public final boolean onSearchRequested()
    {
        if (this.runShortcut("keySearch", false))
        {
            this.runShortcut("keySearch", true);
            return false;
        }
        else
        {
            return true;
        }
    }
    
    /**
     * Speaks text in locale once the engine is ready and nothing else is being spoken; otherwise
     * it only records the text and locale. A new random request id is registered first. With
     * showProgress, a cancelable, indeterminate dialog names the language and the text and offers
     * Stop. In either case, speaking is posted to run 100 ms later.
     */
    public final void speakText(String text, Locale locale, boolean showProgress)
    {
        if (!this.destroyed)
        {
            this.pendingSpeakText = text;
            this.pendingLocale = locale;
            ReflectiveBridge bridge = this.speech;
            if (bridge != null && bridge.initialized && this.pendingSpeakAction == null && this.speakRequestId == -1L)
            {
                this.cancelPendingSpeech();
                long requestId = this.speakRequestId = this.app.getSettings().random.nextLong();
                this.app.postDelayedTask(requestId);
                if (showProgress)
                {
                    ProgressAlertDialog dialog = new ProgressAlertDialog(this);
                    dialog.progressBar.setIndeterminate(true);
                    dialog.setCancelable(true);
                    dialog.setMessage("Speaking in " + ForaApplication.languageLabel(locale) + ": \'" + text + "\'");
                    dialog.setButton(-1, "Stop", new CancelClickListener(9));
                    dialog.setOnDismissListener(new DismissListener(7, this));
                    dialog.show();
                    this.app.postDelayed(100L, new DispatchRunnable(this, text, locale, dialog, 3));
                    return;
                }
                
                this.app.postDelayed(100L, new DictionaryTask4(this, text, locale, 8));
            }
        }
    }
    
    /**
     * Asks the store for suggestions only when all of these hold: the activity is not destroyed,
     * the dictionary is ready, and suggestions are enabled or forced. The query must be at least 1
     * character long when purchase status is 0 and 2 otherwise; with status 1, a single letter is
     * ignored. In the standard layout, the query must also differ from the current word, the
     * history must have changed, or force must be set.
     */
    public final void suggestWords(String query, boolean force, boolean inProfile)
    {
        if (!this.destroyed && this.app.isDictionaryReady(false)
                && (this.app.getSettings().getString("suggestWords", "yes").equals("yes") || force)
                && query.length() >= (this.app.currentPurchase.status == 0 ? 1 : 2)
                && (this.wideLayout || !query.equals(this.getCurrentWord()) || this.isHistoryChanged() || force))
        {
            DictionaryStore store = this.app.dictionaryLoader;
            AppComponent callback = new AppComponent(this, query, force);
            // inProfile adds one flag bit: 127 is 63 with the 64 bit also set.
            int flags = inProfile ? 127 : 63;
            // The busy indicator shows only in the standard layout.
            store.setBusy(!this.wideLayout);
            long taskId = store.idGenerator.nextLong();
            // The lookup and its follow-up task share taskId and are scheduled together as one
            // timed pair.
            store.scheduleTimed(new TimedAction(taskId, 2, new LookupTask(store, callback, taskId, query, flags), new CompressionTask(callback, taskId, 5)));
        }
    }
    
    /**
     * Adds the current word, with note when one is given, to the word list through the store's
     * queue. With no current word it shows No words, and any exception becomes an error toast.
     */
    public final void addToWordList(String note)
    {
        if (!this.destroyed)
        {
            try
            {
                String word = this.getCurrentWord();
                if (word != null && word.length() != 0)
                {
                    ForaApplication application = this.app;
                    String[] words = {word};
                    String[] notes = note != null ? new String[]{note} : null;
                    ChoiceListener task = new ChoiceListener(application, words, notes, 9, false);
                    application.dictionaryLoader.enqueue(new MessageTask(19, application, task));
                    return;
                }
                
                this.showNoWords();
            }
            catch (Exception e)
            {
                System.err.println(e);
                this.app.showToast("Error occurred during operation", false);
            }
        }
    }
    
    /**
     * Starts a wildcard search (true) or a regex search (false) of the input text. Empty input
     * shows No words, and a search already in progress blocks a new one.
     */
    public final void startWildcardSearch(boolean wildcard)
    {
        String query = this.wordInput.getText().toString();
        if (query.length() != 0)
        {
            if (!this.destroyed)
            {
                if (this.wildcardSearchTask == null)
                {
                    DictionaryStore store = this.app.dictionaryLoader;
                    AppComponent callback = new AppComponent(this, query, wildcard);
                    store.setBusy(true);
                    store.runAsync(new MessageTask(12, store, callback));
                    return;
                }
                
                this.app.showToast("A wildcard/regex search already in progress", false);
            }
            
            return;
        }
        
        this.showNoWords();
    }
    
    /**
     * Shows up to 100 persistent history words, newest first, starting at offset, in a dialog
     * titled with the range and the total. The first page gets Clear and later pages get Newer;
     * Older appears while more words remain, and a last page other than the first gets Clear as
     * its neutral button. Example with 250 words: offset 0 shows 1-100 of 250 with Clear and
     * Older, and offset 200 shows 201-250 of 250 with Newer and Clear.
     */
    public final void showHistoryPage(int offset)
    {
        boolean persistent = this.app.getSettings().isPersistentHistory();
        ForaApplication application = this.app;
        if (persistent)
        {
            ArrayList list = new ArrayList(100);
            
            try
            {
                SQLiteOpenHelper helper = new HistoryDatabaseHelper(application);
                Cursor cursor = helper.getReadableDatabase()
                        .query("History", new String[]{"word", "time"}, null, null, null, null, "time DESC");
                // From its start before the first row, move(offset) lands one row short, so the
                // first moveToNext reads row number offset.
                cursor.move(offset);
                
                while (cursor.moveToNext() && list.size() < 100)
                {
                    String word = cursor.getString(cursor.getColumnIndex("word"));
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    HistoryEntry item = new HistoryEntry();
                    item.word = word;
                    item.time = time;
                    list.add(item);
                }
                
                cursor.close();
                helper.close();
            }
            catch (Exception e)
            {
                // Errors are printed, and whatever rows were read before the error are still
                // shown.
                e.printStackTrace();
            }
            
            HistoryEntry[] pos = (HistoryEntry[]) list.toArray(new HistoryEntry[0]);
            if (pos.length != 0)
            {
                int total = 0;
                
                try
                {
                    // The total comes from a second, unsorted query over the same table.
                    SQLiteOpenHelper helper = new HistoryDatabaseHelper(this.app);
                    Cursor cursor = helper.getReadableDatabase()
                            .query("History", new String[]{"word", "time"}, null, null, null, null, null);
                    total = cursor.getCount();
                    cursor.close();
                    helper.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(offset + 1 + "-" + (pos.length + offset) + " of " + total);
                this.getPageStyle();
                StringSpinnerAdapter adapter = new StringSpinnerAdapter(0);
                adapter.owner = this;
                adapter.items = pos;
                builder.setAdapter(adapter, new DialogClickListener(7, this, pos));
                boolean alreadyHasClear = false;
                ClearHistoryListener clearFunc = new ClearHistoryListener(this, total);
                if (offset == 0)
                {
                    builder.setPositiveButton("Clear", clearFunc);
                    alreadyHasClear = true;
                }
                else
                {
                    builder.setPositiveButton("Newer", new ScrollStepListener(this, offset, total, 0));
                }
                
                if (offset + 100 < total)
                {
                    builder.setNeutralButton("Older", new ScrollStepListener(this, offset, total, 1));
                }
                else if (!alreadyHasClear)
                {
                    builder.setNeutralButton("Clear", clearFunc);
                }
                
                builder.setNegativeButton(ForaApplication.CANCEL_TEXT, new CancelClickListener(8));
                Dialog dialog = builder.create();
                dialog.setOwnerActivity(this);
                dialog.show();
            }
            else
            {
                this.app.showToast("No more history", false);
            }
            
            return;
        }
        
        ForaApplication.showMessage(this, null, "Not Enabled", "Persistent History is not enabled.");
    }
    
    /**
     * Opens the last suggestions in a dialog titled <word> or Suggestions, with the current
     * headword preselected. Calls within 3 seconds of the previous one are ignored, and the time
     * is updated even when there are no suggestions.
     */
    public final void showSuggestionsDialog()
    {
        if (!this.destroyed && System.currentTimeMillis() - this.lastSuggestTime > 3000L)
        {
            String currentWord = this.app.currentWord;
            String[] words = this.app.headwords;
            if (words != null && words.length != 0)
            {
                ForaApplication.showItemsDialog(this, new ChoiceItemsListener(this, words, 1), currentWord != null ? MathUtils.concat("<", currentWord, ">") : "Suggestions", words, "Close", true, this.app.headwordIndex);
            }
            else
            {
                this.app.showToast("No suggestions", false);
            }
            
            this.lastSuggestTime = System.currentTimeMillis();
        }
    }
    
    /**
     * Sizes the wide-layout suggestions pane as a share of the root width:
     * suggestionsPaneSplitRatio, default 20, clamped to 5 to 95 percent. Example: a width of 1080
     * at 20 gives 216, and a ratio of 100 is used as 95.
     */
    public final void layoutSuggestions()
    {
        if (!this.destroyed)
        {
            if (this.suggestionsList != null)
            {
                int maxRatio = 95;
                int minRatio = 5;
                AppSettings settings = this.app.getSettings();
                int ratio = Math.min(Math.max(minRatio, settings.getInt("suggestionsPaneSplitRatio", String.valueOf(20))), maxRatio);
                int width = this.rootLayout.getWidth();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.suggestionsList.getLayoutParams();
                params.width = width * ratio / 100;
                this.suggestionsList.setLayoutParams(params);
            }
        }
    }
    
    /**
     * Empties the shared history and clears the wide-layout suggestions and the overview list.
     * moveResult(-1) then finds index -2 out of range and goes back or home. A store task runs
     * last.
     */
    public final void clearHistory()
    {
        if (!this.destroyed)
        {
            this.app.lookupEntries.clear();
            this.app.currentLookupIndex = -1;
            if (this.wideLayout)
            {
                this.updateSuggestions(null, new String[0]);
            }
            
            this.overviewItems = null;
            this.moveResult(-1);
            this.app.showToast("History cleared", false);
            DictionaryStore store = this.app.dictionaryLoader;
            store.runAsync(new TaskRunnable(store, 2));
        }
    }
    
    /**
     * Rebuilds the toolbar, adding a sidebar button when showSidebar is on. Margins scale with
     * screen density as round(dpi / 256), five times as wide on the right. Example: 480 dpi gives
     * 1.875, rounded to 2, so the margins are 2, 2, 10 and 2.
     */
    public final void updateToolbar()
    {
        if (!this.destroyed)
        {
            this.toolbarLayout.removeAllViews();
            if (this.app.getSettings().getString("showSidebar", "no").equals("yes"))
            {
                ToolBarButton sidebarButton = new ToolBarButton(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.width = ToolBarButton.getButtonSize(this);
                int margin = Math.round(this.getResources().getDisplayMetrics().densityDpi / 256.0F);
                params.setMargins(margin, margin, margin * 5, margin);
                this.toolbarLayout.addView(sidebarButton, params);
            }
        }
    }
    
    /**
     * Empties the suggestions only in the standard layout and only while contentPage is non-zero.
     */
    public final void clearSuggestions()
    {
        if (!this.destroyed && this.contentPage != 0 && !this.wideLayout)
        {
            this.updateSuggestions(null, new String[0]);
        }
    }
    
    /**
     * Posts the customization screen action to run 100 ms later.
     */
    public final void scheduleRefresh()
    {
        this.app.postDelayed(100L, new DictionaryAction(this, 7));
    }
    
    /**
     * Runs one UiAction, and most branches return right after their work. A null action, EMPTY, or
     * a destroyed activity does nothing. Many actions route through shared methods such as
     * moveResult and submitSearch, so a change there affects buttons, keys and back presses alike.
     */
    public final void handleAction(UiAction action)
    {
        if (this.destroyed || action == null || action.equals(UiAction.EMPTY))
        {
            return;
        }
        
        if (action.equals(UiAction.SEARCH))
        {
            // An empty query is ignored silently here, unlike the actions that show No words.
            String query = this.getQueryText();
            if (query.length() > 0)
            {
                this.submitSearch(null, query);
            }
            return;
        }
        
        if (action.equals(UiAction.SEARCH_IN_PROFILE))
        {
            String query = this.getQueryText();
            if (query.trim().length() == 0)
            {
                this.showNoWords();
                return;
            }
            
            if (!this.destroyed)
            {
                // The application's delayed task is posted with this id and a 60000 ms value, and
                // the same id goes to the profile search task.
                long taskId = this.app.getSettings().random.nextLong();
                ForaApplication application = this.app;
                application.postToMain(new DelayedTask(application, taskId, 60000L, 3));
                DictionaryStore store = this.app.dictionaryLoader;
                SuggestionTask task = new SuggestionTask(this, taskId, query);
                store.runAsync(new MessageTask(13, store, task));
            }
            return;
        }
        
        if (action.equals(UiAction.SUGGEST))
        {
            this.suggestWords(this.getQueryText(), true, false);
            return;
        }
        
        if (action.equals(UiAction.SPELL_CHECK_AND_SUGGEST))
        {
            String query = this.getQueryText();
            if (query.length() != 0)
            {
                long taskId = this.app.getSettings().random.nextLong();
                this.app.postDelayedTask(taskId);
                SuggestionTask task = new SuggestionTask(this, query, taskId);
                // Spell checking is posted to the lookup queue instead of going through runAsync.
                DictionaryStore.lookupQueue.post(new MessageTask(query, task, 14, false));
            }
            return;
        }
        
        if (action.equals(UiAction.SWITCH_PROFILE))
        {
            if (!this.destroyed)
            {
                long taskId = this.app.getSettings().random.nextLong();
                ForaApplication application = this.app;
                application.postToMain(new DelayedTask(application, taskId, 60000L, 3));
                DictionaryStore store = this.app.dictionaryLoader;
                RequestCallback callback = new RequestCallback(this, taskId, 4);
                store.runAsync(new MessageTask(13, store, callback));
            }
            return;
        }
        
        if (action.equals(UiAction.SPEAK))
        {
            String text = this.getQueryText();
            // Speaks the word extracted from the input, or the whole input when extraction yields
            // nothing.
            String word = HtmlEscaper.extractWord(text);
            if (word.length() != 0)
            {
                text = word;
            }
            
            if (text.length() > 0)
            {
                // Speech runs only after the engine reports ready, and a request made while
                // initialization is polling is dropped.
                this.runAfterSpeechInit(new SpeakRunnable(this, text, 0));
                return;
            }
            
            this.app.showToast("No text entered", false);
            return;
        }
        
        if (action.equals(UiAction.SPEAK_IN_LANGUAGE))
        {
            this.runAfterSpeechInit(new DictionaryAction(this, 4));
            return;
        }
        
        if (action.equals(UiAction.SPEAK_LAST))
        {
            this.runAfterSpeechInit(new DictionaryAction(this, 5));
            return;
        }
        
        if (action.equals(UiAction.VOICE_SEARCH))
        {
            this.hideKeyboard();
            try
            {
                // free_form is the recognizer's language model for general speech; the results
                // return through the launcher registered in the constructor.
                Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                this.speechLauncher.launch(intent);
            }
            catch (Exception e)
            {
                this.app.showToast("Failed to start speech recognition", false);
            }
            return;
        }
        
        // PREVIOUS moves to the lower history index and NEXT to the higher
        // one, which matches how buildNavButtons enables them.
        if (action.equals(UiAction.PREVIOUS))
        {
            this.moveResult(-1);
            return;
        }
        
        if (action.equals(UiAction.NEXT))
        {
            this.moveResult(1);
            return;
        }
        
        if (action.equals(UiAction.HISTORY))
        {
            if (!this.destroyed)
            {
                ForaApplication application = this.app;
                ArrayList entries = application.lookupEntries;
                if (application.getSettings().getHistoryItemCount() == 0 || entries.size() <= 0)
                {
                    this.app.showToast("Empty history", false);
                    return;
                }
                
                ArrayList labels = new ArrayList(entries.size());
                
                for (int i = 0; i < entries.size(); ++i)
                {
                    // Labels read [level], or [nf] when the level is 0, followed by /int for
                    // compressed entries. Titles of 64 characters or more are cut to 62 plus two
                    // dots, so a 70-character title shows as 64.
                    ResultPage entry = (ResultPage) entries.get(i);
                    String title = entry.title;
                    if (title.length() >= 64 && title.length() > 2)
                    {
                        title = title.substring(0, 62).concat("..");
                    }
                    
                    int level = entry.level;
                    labels.add(new StringBuilder("[").append(level != 0 ? (Object) Integer.valueOf(level) : "nf")
                            .append(entry.compressed ? "/int" : "").append("] ").append(title).toString());
                }
                
                String[] items = (String[]) labels.toArray(new String[0]);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("History (" + entries.size() + ")");
                builder.setItems(items, new DictionaryClickListener(this, 0));
                builder.setPositiveButton("All", new DictionaryClickListener(this, 1));
                builder.setNeutralButton("Clear", new DictionaryClickListener(this, 2));
                builder.setNegativeButton("Close", new CancelClickListener(7));
                AlertDialog dialog = builder.create();
                dialog.setOwnerActivity(this);
                dialog.show();
                
                try
                {
                    // Scrolls the list to the current entry; any failure is ignored.
                    dialog.getListView().setSelection(this.app.currentLookupIndex);
                }
                catch (Exception e)
                {
                }
            }
            return;
        }
        
        if (action.equals(UiAction.CLIPBOARD_SCANNER))
        {
            ForaApplication application = this.app;
            // Clipboard scanning is refused on API 29 and later.
            if (Build.VERSION.SDK_INT >= 29)
            {
                ForaApplication.showMessage(this, null, "Not available",
                        "This feature is not compatible with this device version.");
                return;
            }
            
            application.setClipboardScanning(!application.clipboardScanning);
            return;
        }
        
        if (action.equals(UiAction.ADD_TO_LIST))
        {
            this.addToWordList(null);
            return;
        }
        
        if (action.equals(UiAction.ADD_TO_LIST_WITH_NOTE))
        {
            String word = this.getCurrentWord();
            if (word != null && word.length() != 0)
            {
                this.app.showTextInputDialog(this, new ActionCallback(this, 2), "Add with Note", MathUtils.concat("'", word, "'"), "", true);
                return;
            }
            
            this.showNoWords();
            return;
        }
        
        if (action.equals(UiAction.ADD_ALL_TO_LIST))
        {
            if (!this.destroyed)
            {
                try
                {
                    String[] words = this.getHistoryWords();
                    if (!this.destroyed)
                    {
                        ForaApplication.showMultiChoiceDialog(this, new ChoiceItemsListener(this, words, 2), "Add history to word list", words, true);
                    }
                }
                catch (ForaApplication.ExportException e)
                {
                    // The exception's message, such as Empty history, is shown as the toast.
                    this.app.showToast(e.getMessage(), false);
                }
                catch (Exception e)
                {
                }
            }
            return;
        }
        
        if (action.equals(UiAction.VIEW_LIST))
        {
            if (!this.destroyed)
            {
                this.startActivityClass(WordListActivity.class);
            }
            return;
        }
        
        if (action.equals(UiAction.MANAGE_DICTIONARIES))
        {
            this.reloadDictionaries();
            return;
        }
        
        if (action.equals(UiAction.OPEN_SETTINGS))
        {
            this.app.postToMain(new DictionaryAction(this, 10));
            return;
        }
        
        if (action.equals(UiAction.SUGGESTIONS))
        {
            this.showSuggestionsDialog();
            return;
        }
        
        if (action.equals(UiAction.OVERVIEW))
        {
            ResultPage entry = this.getCurrentEntry();
            if (!hasResults(entry))
            {
                this.app.showToast("No results", false);
                return;
            }
            
            // -1 means no remembered position, so the dialog opens at the top.
            int position = entry.timestamp == this.overviewResultId ? this.overviewPosition : -1;
            int size = entry.results.size();
            String[] titles = new String[size];
            String[] sources = new String[entry.results.size()];
            
            for (int i = 0; i < size; ++i)
            {
                ContentPosition result = (ContentPosition) entry.results.get(i);
                titles[i] = result.headword;
                sources[i] = result.sourceName;
            }
            
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Overview (" + size + ")");
            this.getPageStyle();
            DictListAdapter adapter = new DictListAdapter(1);
            adapter.activity = this;
            adapter.data = titles;
            adapter.extra = sources;
            builder.setAdapter(adapter, new DialogClickListener(6, this, entry));
            builder.setNegativeButton(ForaApplication.CANCEL_TEXT, new CancelClickListener(5));
            AlertDialog dialog = builder.create();
            dialog.setOwnerActivity(this);
            dialog.show();
            if (position != -1)
            {
                try
                {
                    dialog.getListView().setSelection(position);
                }
                catch (Exception e)
                {
                }
            }
            return;
        }
        
        if (action.equals(UiAction.FOLD_STEM_RESULTS))
        {
            ResultPage entry = this.getCurrentEntry();
            if (hasResults(entry))
            {
                Navigator navigator = this.definitionsView;
                // Each result is folded or unfolded according to whether its normalized, cleaned
                // headword equals the normalized query.
                String query = TextNormalizer.normalize(FileUtils.cleanText(this.getQueryText().trim()));
                ArrayList results = entry.results;
                
                for (int i = 0; i < results.size(); ++i)
                {
                    ContentPosition result = (ContentPosition) results.get(i);
                    String id = String.valueOf(result.id);
                    boolean matches = query.equals(TextNormalizer.normalize(FileUtils.cleanText(result.headword)));
                    navigator.runScript("foldResult('" + id + "'," + matches + ");");
                }
            }
            return;
        }
        
        if (action.equals(UiAction.FUZZY_SEARCH))
        {
            this.startFuzzySearch(this.getQueryText());
            return;
        }
        
        if (action.equals(UiAction.FUZZY_RESULTS))
        {
            this.showFuzzyResults();
            return;
        }
        
        if (action.equals(UiAction.EXPORT))
        {
            String[] items = {"Results as page (*.html)", "Word list as list (*.txt)",
                    "History as list (*.txt)", "History as pages (*.html)",
                    "All History as list (*.txt)"};
            ForaApplication.showChoiceList(this, new ExportMenuListener(this, items), "Export", items);
            return;
        }
        
        if (action.equals(UiAction.SEND))
        {
            String[] items = {"Results as text", "Word list as list", "History as list"};
            ForaApplication.showChoiceList(this, new TextExportListener(this, items), "Send", items);
            return;
        }
        
        if (action.equals(UiAction.SEARCH_LINKS))
        {
            if (!this.destroyed)
            {
                String query = this.getQueryText();
                if (query.length() != 0)
                {
                    String[] items = {"Web search", "Wikipedia", "Wiktionary", "Pick application.."};
                    ForaApplication.showChoiceList(this, new ChoiceListener(this, items, query, 12, false), "Search", items);
                    return;
                }
                
                this.app.showToast("No text entered", false);
            }
            return;
        }
        
        if (action.equals(UiAction.CUSTOMIZE))
        {
            if (this.app.checkPremium(true))
            {
                this.scheduleRefresh();
            }
            return;
        }
        
        if (action.equals(UiAction.HELP))
        {
            ForaApplication.showMessage(this, null, "Help",
                    "Long-click Search button to activate suggestions.\n\nLong-click Search button to activate wildcard/regex search.\n\nDouble-click Search button to activate full-text search.\n\nLong-click Speak button for speak options.\n\nDouble-click Speak button to go to next result.\n\nLong-click previous button to show history.\n\nDouble-click home button to clear history.\n\nLong-click next button to show overview.\n\nDouble-click next button to go to next occurrence.\n\nLong-click more button to switch profile.\n\nUse Volume Up/Down keys to navigate between results.\n\nPress DPad-Center or Search key to view last suggestions.\n\nFuzzy and full-text search results overrides suggestions shortcuts.");
            return;
        }
        
        if (action.equals(UiAction.PREMIUM))
        {
            ArrayList list = new ArrayList();
            list.add("Buy Now");
            list.add("Enter Legacy Code");
            list.add("About Premium Edition");
            String[] items = (String[]) list.toArray(new String[0]);
            ForaApplication.showChoiceList(this, new ChoiceItemsListener(this, items, 0), "Premium Edition", items);
            return;
        }
        
        if (action.equals(UiAction.ABOUT))
        {
            String about = new StringBuilder().append(Strings.versionInfo()).append("\n")
                    .append(this.app.checkPremium(false) ? "Premium Edition\n" : "")
                    .append("\nStorage Location:\n").append(this.app.resolveConfigDir().getAbsolutePath())
                    .toString();
            ForaApplication.showMessage(this, null, "About", about);
            return;
        }
        
        if (action.equals(UiAction.CLOSE))
        {
            this.finish();
            return;
        }
        
        if (action.equals(UiAction.EXIT))
        {
            // Exits directly only when there are no recent lookups and the store's running-task
            // list is empty, checked under its lock; otherwise it asks for confirmation first.
            if (this.app.recentLookups.size() == 0)
            {
                DictionaryStore store = this.app.dictionaryLoader;
                boolean busy = false;
                synchronized (store.runningTasks)
                {
                    if (store.runningTasks.size() != 0)
                    {
                        busy = true;
                    }
                }
                
                if (!busy)
                {
                    ForaApplication application = this.app;
                    application.postDelayed(300L, new AppTask(application, 3));
                    return;
                }
            }
            
            ForaApplication.showConfirmDialog(this, new ActionCallback(this, 3), null,
                    "The application seems busy.\nAre you sure you want to exit?");
            return;
        }
        
        if (action.equals(UiAction.RESULTS))
        {
            // Same mapping as NEXT_RESULT below: 1 opens fuzzy results, 2 full-text results, and
            // anything else the suggestions dialog.
            int mode = this.app.wordIndexBase;
            if (mode == 1)
            {
                this.showFuzzyResults();
            }
            else if (mode == 2)
            {
                this.showFullTextResults();
            }
            else
            {
                this.showSuggestionsDialog();
            }
            return;
        }
        
        if (action.equals(UiAction.SCROLL_UP))
        {
            try
            {
                if (!this.destroyed)
                {
                    // Only the counter changes here; the page is then asked to upload its scroll
                    // position.
                    this.scrollOffset--;
                    this.definitionsView.runScript("uploadScrollPos('contentScrollPosData');");
                }
            }
            catch (Exception e)
            {
                System.err.println(e);
            }
            return;
        }
        
        if (action.equals(UiAction.SCROLL_DOWN))
        {
            try
            {
                if (!this.destroyed)
                {
                    this.scrollOffset++;
                    this.definitionsView.runScript("uploadScrollPos('contentScrollPosData');");
                }
            }
            catch (Exception e)
            {
                System.err.println(e);
            }
            return;
        }
        
        if (action.equals(UiAction.SCROLL_TOP))
        {
            this.definitionsView.scrollToPosition(0);
            return;
        }
        
        if (action.equals(UiAction.SCROLL_BOTTOM))
        {
            ResultPage content = this.definitionsView.getContent();
            if (content != null && content.results.size() != 0)
            {
                ArrayList results = content.results;
                ContentPosition last = (ContentPosition) results.get(results.size() - 1);
                // The scroll target is 8 units above the last result's position, never below 0.
                // Example: a position of 5 scrolls to 0.
                this.definitionsView.scrollToPosition(Math.max(0, last.position - 8));
            }
            return;
        }
        
        if (action.equals(UiAction.PAGE_UP))
        {
            this.definitionsView.pageUp(false);
            return;
        }
        
        if (action.equals(UiAction.PAGE_DOWN))
        {
            this.definitionsView.pageDown(false);
            return;
        }
        
        if (action.equals(UiAction.BACK))
        {
            this.handleBackPress();
            return;
        }
        
        if (action.equals(UiAction.CLEAR_INPUT))
        {
            this.setQueryText("");
            return;
        }
        
        if (action.equals(UiAction.CLEAR_HISTORY))
        {
            this.clearHistory();
            return;
        }
        
        if (action.equals(UiAction.EXTERNAL_SEARCHES))
        {
            ForaApplication.showMessage(this, null, "Not available",
                    "This feature is not compatible with this device version.");
            return;
        }
        
        if (action.equals(UiAction.LAYOUT_SETTINGS))
        {
            if (this.wideLayout)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Layout settings");
                SeekBar bar = new SeekBar(this);
                bar.setMax(100);
                // The bar runs from 0 to 100, but layoutSuggestions clamps the ratio it uses to 5
                // to 95.
                bar.setProgress(this.app.getSettings().getInt("suggestionsPaneSplitRatio", String.valueOf(20)));
                bar.setOnSeekBarChangeListener(new SplitRatioListener(this));
                builder.setView(bar);
                builder.setNegativeButton(ForaApplication.CANCEL_TEXT, new CancelClickListener(6));
                builder.setCancelable(true);
                Dialog dialog = builder.create();
                dialog.setOnDismissListener(new DismissListener(8, this));
                dialog.setOwnerActivity(this);
                dialog.show();
                return;
            }
            
            this.app.showToast("No settings for standard layout", false);
            return;
        }
        
        if (action.equals(UiAction.FIND_IN_PAGE))
        {
            // Works as a toggle: a visible bar is hidden and a hidden one is shown.
            this.toggleFindBar(!(!this.destroyed && this.findToolbar.getVisibility() != View.GONE));
            return;
        }
        
        if (action.equals(UiAction.SUGGEST_WILDCARD))
        {
            this.startWildcardSearch(true);
            return;
        }
        
        if (action.equals(UiAction.SUGGEST_REGEX))
        {
            this.startWildcardSearch(false);
            return;
        }
        
        if (action.equals(UiAction.SUGGEST_UNORDERED))
        {
            this.suggestWords(this.getQueryText(), true, true);
            return;
        }
        
        if (action.equals(UiAction.FULL_TEXT_SEARCH_UNORDERED))
        {
            this.startLookup(this.getQueryText(), true, false);
            return;
        }
        
        if (action.equals(UiAction.FULL_TEXT_SEARCH_EXACT))
        {
            this.startLookup(this.getQueryText(), true, true);
            return;
        }
        
        if (action.equals(UiAction.FULL_TEXT_SEARCH))
        {
            this.startLookup(this.getQueryText(), false, false);
            return;
        }
        
        if (action.equals(UiAction.FULL_TEXT_RESULTS))
        {
            this.showFullTextResults();
            return;
        }
        
        if (action.equals(UiAction.HIGHLIGHT))
        {
            if (this.overviewItems != null)
            {
                // moveResult(0) redraws the current entry with the new setting.
                this.highlightEnabled ^= true;
                this.moveResult(0);
                this.app.showToast("Highlighting ".concat(this.highlightEnabled ? "on" : "off"), false);
            }
            return;
        }
        
        if (action.equals(UiAction.NEXT_OCCURRENCE))
        {
            this.stepHighlight(true);
            return;
        }
        
        if (action.equals(UiAction.PREVIOUS_OCCURRENCE))
        {
            this.stepHighlight(false);
            return;
        }
        
        // NEXT_RESULT and PREVIOUS_RESULT follow wordIndexBase, the list last opened: 1 is fuzzy, 2 is
        // full text, and anything else uses suggestions.
        if (action.equals(UiAction.NEXT_RESULT))
        {
            int mode = this.app.wordIndexBase;
            if (mode == 1)
            {
                this.handleAction(UiAction.NEXT_FUZZY_RESULT);
            }
            else if (mode == 2)
            {
                this.handleAction(UiAction.NEXT_FTS_RESULT);
            }
            else
            {
                this.handleAction(UiAction.NEXT_SUGGESTION);
            }
            return;
        }
        
        if (action.equals(UiAction.PREVIOUS_RESULT))
        {
            int mode = this.app.wordIndexBase;
            if (mode == 1)
            {
                this.handleAction(UiAction.PREVIOUS_FUZZY_RESULT);
            }
            else if (mode == 2)
            {
                this.handleAction(UiAction.PREVIOUS_FTS_RESULT);
            }
            else
            {
                this.handleAction(UiAction.PREVIOUS_SUGGESTION);
            }
            return;
        }
        
        if (action.equals(UiAction.NEXT_FTS_RESULT))
        {
            // The index moves first. A missing list or an out-of-range index leaves word null,
            // which searchText ignores.
            this.app.moveWordIndex(1);
            ForaApplication application = this.app;
            String word = null;
            try
            {
                word = application.getSortedWords()[application.wordIndex];
            }
            catch (Exception e)
            {
            }
            this.searchText(word);
            return;
        }
        
        if (action.equals(UiAction.PREVIOUS_FTS_RESULT))
        {
            this.app.moveWordIndex(-1);
            ForaApplication application = this.app;
            String word = null;
            try
            {
                word = application.getSortedWords()[application.wordIndex];
            }
            catch (Exception e)
            {
            }
            this.searchText(word);
            return;
        }
        
        if (action.equals(UiAction.NEXT_FUZZY_RESULT))
        {
            this.app.moveProfileIndex(1);
            ForaApplication application = this.app;
            String word = null;
            try
            {
                word = application.profileItems[application.profileIndex].text;
            }
            catch (Exception e)
            {
            }
            this.searchText(word);
            return;
        }
        
        if (action.equals(UiAction.PREVIOUS_FUZZY_RESULT))
        {
            this.app.moveProfileIndex(-1);
            ForaApplication application = this.app;
            String word = null;
            try
            {
                word = application.profileItems[application.profileIndex].text;
            }
            catch (Exception e)
            {
            }
            this.searchText(word);
            return;
        }
        
        if (action.equals(UiAction.NEXT_SUGGESTION))
        {
            this.app.moveHeadwordIndex(1);
            ForaApplication application = this.app;
            String word = null;
            try
            {
                word = application.headwords[application.headwordIndex];
            }
            catch (Exception e)
            {
            }
            this.searchText(word);
            return;
        }
        
        if (action.equals(UiAction.PREVIOUS_SUGGESTION))
        {
            this.app.moveHeadwordIndex(-1);
            ForaApplication application = this.app;
            String word = null;
            try
            {
                word = application.headwords[application.headwordIndex];
            }
            catch (Exception e)
            {
            }
            this.searchText(word);
            return;
        }
        
        if (action.equals(UiAction.PASTE_AND_SEARCH))
        {
            // Empty clipboard text shows No words instead of searching.
            String text = this.app.getClipboardText(false);
            if (text.length() != 0)
            {
                this.searchText(text);
                return;
            }
            
            this.showNoWords();
            return;
        }
        
        if (action.equals(UiAction.SET_STORAGE))
        {
            ForaApplication application = this.app;
            application.showTextInputDialog(this, new ActionCallback(this, 4), "Configuration",
                    "Storage directory:", application.resolveConfigDir().getAbsolutePath(),
                    false);
            return;
        }
        
        if (action.equals(UiAction.ALL_HISTORY))
        {
            // Opens the first page, holding the newest words.
            this.showHistoryPage(0);
        }
        
        if (action.equals(UiAction.HOME))
        {
            this.goBackOrHome();
        }
        
        if (action.equals(UiAction.MENU))
        {
            this.app.postToMain(new DictionaryAction(this, 6));
        }
    }
}
