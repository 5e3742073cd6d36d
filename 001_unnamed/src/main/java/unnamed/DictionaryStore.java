package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.kernel.dictman.DictionaryManager$HunspellLibrary;
import com.miroro.fora.kernel.dictman.LuceneHunspellLibrary;
import com.ngcomputing.fora.kernel.FDLibrary;
import com.sun.jna.Memory;
import com.sun.jna.Native;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The dictionary engine. It keeps the dictionary folder (one sub-folder per dictionary) and the
 * profiles (profiles.properties in the same folder), loads the dictionaries, runs the work queues
 * and answers lookups, suggestions and imports. ForaApplication creates one as dictionaryLoader.
 */
public final class DictionaryStore {

    /** A single worker thread whose tasks run in the order posted. */
    public static final class WorkQueue extends ThreadPoolExecutor {
        public WorkQueue(final String name) {
            super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            });
        }

        public void post(Runnable r) {
            execute(r);
        }
    }

    // ---- queues shared by all stores

    /** General background work: Hunspell files, deletes, syncs. */
    public static final WorkQueue executor = new WorkQueue("Dictionary Worker");
    /** Hunspell spell checks of the main screen. */
    public static final WorkQueue lookupQueue = new WorkQueue("Lookup Worker");
    /** Extraction of media files (images, sounds) of shown articles. */
    public static final WorkQueue mediaQueue = new WorkQueue("Media Worker");

    /** Ids of running full-text searches; removing an id cancels its search. */
    public static final Object pendingLock = new Object();
    public static final HashSet pendingIds = new HashSet();

    /** Hunspell dictionaries by language prefix (first two letters of the file): lists of .aff paths. */
    public static final HashMap hunspellDictionaries = new HashMap();
    /** The same registry under the names the spell, stem and sync code use. */
    public static final HashMap dictionariesByPrefix = hunspellDictionaries;
    public static final HashMap suggestionCache = hunspellDictionaries;
    public static final HashMap STEM_DICTIONARIES = hunspellDictionaries;
    public static final HashMap indexFiles = hunspellDictionaries;

    /** Read by the server list; no listener is kept here. */
    public static ChoiceListener choiceListener;

    /** Holds the store that owns the native Hunspell engine. */
    public static MultiWrapper storeHolder;

    /** Hunspell .aff files that have their .dic beside them: the files installed as they are. */
    public static final FileFilter FILE_FILTER = new FileKindFilter(8);
    public static final FileFilter DIRECTORY_FILTER = new FileKindFilter(4);

    public static final Pattern htmlPattern = HtmlUtils.tagPattern;
    /** A link; group 1 is its text. */
    public static final Pattern TAG_PATTERN = Pattern.compile("<a\\b[^>]*>(.*?)</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    public static final Pattern MARKUP_PATTERN = Pattern.compile("<[^<>]*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    public static final Pattern EXCLUDED_PATTERN = Pattern.compile("<(script|style)\\b[^>]*>.*?</\\1\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    public static final Pattern ENTITY_PATTERN = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z][a-zA-Z0-9]*);");

    /** Search results by score, then text. */
    public static final Comparator COMPARATOR_ASC = (a, b) -> {
        SearchResult x = (SearchResult) a, y = (SearchResult) b;
        return x.score != y.score ? Integer.compare(x.score, y.score) : x.text.compareTo(y.text);
    };
    public static final Comparator COMPARATOR_DESC = (a, b) -> COMPARATOR_ASC.compare(b, a);

    /** Largest total size of one dictionary's res_cache folder. */
    public static final long CACHE_LIMIT = 32L << 20;

    // ---- the store

    public final ForaApplication app;
    public final ForaApplication application;
    /** The dictionary folder; also where profiles.properties lives. */
    public final String path;
    public final String directory;
    public final String cacheDir;
    /** Scratch folder for extracting archives during an import. */
    public final File baseDir;
    public final Handler handler;
    public final Random random = new Random();
    public final Random idGenerator = random;

    /** Queued TimedActions; a task stays queued while it runs. */
    public final Vector taskQueue = new Vector();
    public final Vector tasks = taskQueue;
    public final Vector runningTasks = taskQueue;
    public final Object runLock = new Object();
    public boolean running;
    public boolean paused;

    public final Object stateLock = new Object();
    public boolean loaded;
    public final Object lock = new Object();
    public boolean ready;

    public DictionaryEntry[] entries = new DictionaryEntry[0];
    /** Dictionary folders by id. */
    public final HashMap folders = new HashMap();
    public final ArrayList pendingEntries = new ArrayList();
    public DictClient[] clients = new DictClient[0];
    public Profile[] profiles = new Profile[0];
    public int profileIndex;

    public final Object searchLock = new Object();
    public final ArrayList<Long> activeSearches = new ArrayList<>();

    /** The answer of the conversion dialog an import waits for. */
    public final Object convertLock = new Object();
    public boolean convertAnswered;
    public BackgroundTask convertResult;
    /** The encoding picked in the conversion dialog (encodingChanged: the user answered). */
    public EncodingChoice encodingChoice;
    public boolean encodingChanged;
    public StoreEntry pendingEntry;
    public boolean dirty;

    /** The native Hunspell engine, or Lucene's where the library cannot be loaded. */
    public final DictionaryManager$HunspellLibrary hunspell;
    public final DictionaryManager$HunspellLibrary engine;
    public final DictionaryManager$HunspellLibrary nativeLib;
    public final DictionaryStore notifier = this;
    public boolean warningShown;

    public DictionaryStore(String path, ForaApplication app) {
        this.app = app;
        this.application = app;
        this.path = path;
        this.directory = path;
        this.cacheDir = path;
        this.baseDir = new File(path, "import.tmp");
        this.handler = new Handler(Looper.getMainLooper());
        new File(path).mkdirs();
        DictionaryManager$HunspellLibrary lib = null;
        try {
            lib = Native.load("hunspell", DictionaryManager$HunspellLibrary.class);
        } catch (Throwable t) {
            // No native Hunspell on this device: Lucene's Hunspell does the spelling and stems.
            lib = new LuceneHunspellLibrary();
        }
        this.hunspell = lib;
        this.engine = lib;
        this.nativeLib = lib;
        storeHolder = new MultiWrapper(0, this);
        this.running = true;
        Thread worker = new Thread(new TaskRunnable(this, 1), "Dictionary Loader");
        worker.setDaemon(true);
        worker.start();
    }

    // ---- work queue

    /** Queues a task with its id and delay (delay 5: only when nothing else waits). */
    public void submit(TimedAction action) {
        synchronized (this.taskQueue) {
            this.taskQueue.add(action);
            this.taskQueue.notifyAll();
        }
    }

    /** Queues a task under a fresh id. */
    public void submit(Runnable task) {
        submit(new TimedAction(this.random.nextLong(), 0, task, null));
    }

    public void enqueue(Runnable task) { submit(task); }

    public void post(Runnable task) { submit(task); }

    public void runAsync(Runnable task) { submit(task); }

    public void runTask(Runnable task) { submit(task); }

    public void startTask(Runnable task) { submit(task); }

    public void execute(Runnable task) { submit(task); }

    public void runInBackground(Runnable task) { submit(task); }

    public void loadAsync(Runnable task) { submit(task); }

    /** Queues a task that replaces the queued ones of its kind (same delay), e.g. suggestions. */
    public void scheduleTimed(TimedAction action) {
        synchronized (this.taskQueue) {
            for (Object o : this.taskQueue) {
                TimedAction queued = (TimedAction) o;
                if (queued.delay == action.delay) {
                    synchronized (queued.lock) {
                        queued.cancelled = true;
                    }
                }
            }
        }
        submit(action);
    }

    /** Cancels the queued or running task with this id. */
    public void cancelTask(Long id) {
        synchronized (this.taskQueue) {
            for (Object o : this.taskQueue) {
                TimedAction queued = (TimedAction) o;
                if (queued.time == id) {
                    synchronized (queued.lock) {
                        queued.cancelled = true;
                    }
                }
            }
        }
    }

    /** The queue keeps its tasks but starts none until resume. */
    public void pause() {
        synchronized (this.taskQueue) {
            this.paused = true;
        }
    }

    /** Starts the queue again and, once loaded, posts the state to the screens. */
    public void resume() {
        synchronized (this.taskQueue) {
            this.paused = false;
            this.taskQueue.notifyAll();
        }
        submit(() -> {
            ensureLoaded();
            refresh();
        });
    }

    /** True when the task with this id was cancelled or is no longer queued. */
    public static boolean isCancelled(DictionaryStore store, long id) {
        synchronized (store.taskQueue) {
            for (Object o : store.taskQueue) {
                TimedAction queued = (TimedAction) o;
                if (queued.time == id) {
                    synchronized (queued.lock) {
                        return queued.cancelled;
                    }
                }
            }
        }
        return true;
    }

    /** True when the full-text search with this id is no longer pending. */
    public static boolean isCancelled(long requestId) {
        synchronized (pendingLock) {
            return !pendingIds.contains(requestId);
        }
    }

    public static boolean isLoaded(long requestId) {
        return isCancelled(requestId);
    }

    public static void finishTask(long requestId) {
        synchronized (pendingLock) {
            pendingIds.remove(requestId);
        }
    }

    public void showMessage(String message) {
        this.app.showToast(message, false);
    }

    public void showMessage(String message, boolean longToast) {
        this.app.showToast(message, longToast);
    }

    public void showError(String message) {
        this.app.showToast(message, true);
    }

    public void postWarning(String message) {
        this.app.showToast(message, true);
    }

    public void setBusy(boolean busy) {
        this.app.setBusy(busy);
    }

    public static void logError(Throwable e) {
        FDLibrary.logError(e, true);
    }

    // ---- loading

    /** Loads the profiles, the dictionaries and the Hunspell dictionaries the first time it is called. */
    public synchronized void ensureLoaded() {
        synchronized (this.stateLock) {
            if (this.loaded) {
                return;
            }
        }
        loadProfiles();
        loadDictionaries();
        prepareIndex();
        synchronized (this.stateLock) {
            this.loaded = true;
        }
    }

    /** Reads the dictionary folder again: every sub-folder with a dictionary becomes an entry. */
    public void loadDictionaries() {
        ArrayList list = new ArrayList();
        File[] dirs = new File(this.path).listFiles(DIRECTORY_FILTER);
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) {
                DictionaryEntry entry = openEntry(dir);
                if (entry != null && indexOfEntry((DictionaryEntry[]) list.toArray(new DictionaryEntry[0]), entry) == -1) {
                    list.add(entry);
                }
            }
        }
        DictionaryEntry[] old = this.entries;
        synchronized (this.lock) {
            this.entries = (DictionaryEntry[]) list.toArray(new DictionaryEntry[0]);
            this.folders.clear();
            for (DictionaryEntry entry : this.entries) {
                this.folders.put(entry.id, entry.getDirectory());
            }
        }
        for (DictionaryEntry entry : old) {
            if (indexOfEntry(this.entries, entry) == -1) {
                entry.flush();
            }
        }
        applyProfile();
    }

    /** Opens the dictionary in folder path, or returns null when there is none. */
    public DictionaryEntry loadDictionary(String path) {
        return openEntry(new File(path));
    }

    private DictionaryEntry openEntry(File dir) {
        try {
            if (new File(dir, "fdblite.properties").isFile()) {
                LocalDictionary local = new LocalDictionary(new FullTextIndex(dir.getAbsolutePath(), false));
                return local.loadProperties() ? local : null;
            }
            File props = new File(dir, "dict.properties");
            if (props.isFile()) {
                Properties p = FileUtils.readProperties(props);
                NetworkDictionary net = NetworkDictionary.fromProperties(p, props.getAbsolutePath());
                net.owner = this;
                return net;
            }
        } catch (Exception e) {
            logError(e);
        }
        return null;
    }

    /** Registers a dictionary; a network one new to the device gets its folder and dict.properties. */
    public void addDictionary(DictionaryEntry entry) {
        if (entry instanceof NetworkDictionary) {
            NetworkDictionary net = (NetworkDictionary) entry;
            net.owner = this;
            if (net.filePath == null) {
                File dir = uniqueFolder(new File(this.path), "dict_" + net.host + "_" + net.database);
                dir.mkdirs();
                net.filePath = new File(dir, "dict.properties").getAbsolutePath();
                FileUtils.writeProperties(net.toProperties(), new File(net.filePath), "");
            }
        }
        synchronized (this.lock) {
            if (indexOfEntry(this.entries, entry) != -1) {
                return;
            }
            DictionaryEntry[] grown = Arrays.copyOf(this.entries, this.entries.length + 1);
            grown[grown.length - 1] = entry;
            this.entries = grown;
            this.folders.put(entry.id, entry.getDirectory());
        }
    }

    /** New Profile (DictionaryTask3): adds a profile named path and saves the profiles. */
    public void handlePath(String path) {
        addProfile(path);
        save();
    }

    /** Closes every dictionary; the next ensureLoaded opens them again. */
    public void unloadAll() {
        for (DictionaryEntry entry : this.entries) {
            entry.flush();
        }
        synchronized (this.stateLock) {
            this.loaded = false;
        }
    }

    /** Reads the folder again after storage changed, and syncs the Hunspell dictionaries. */
    public void rebuildIndex() {
        ensureLoaded();
        prepareIndex();
        refresh();
    }

    /** Brings the Hunspell registry in line with the files in the dictionary folder. */
    public void prepareIndex() {
        new TaskRunnable(this, 7).run();
    }

    /** Posts the new state of the active profile to the main screen and the dictionary manager. */
    public void refresh() {
        applyProfile();
        this.handler.post(new DictionaryTask2(this, buildInfo(this), 7, false));
        this.handler.post(new DictionaryTask2(this, buildProfileView(), 6, false));
    }

    /** Sets each entry's enabled flag from the active profile. */
    public void applyProfile() {
        Profile profile = getActiveProfile();
        for (DictionaryEntry entry : this.entries) {
            entry.enabled = false;
            for (int i = 0; i < profile.dictionaryIds.length; i++) {
                if (profile.dictionaryIds[i] == entry.id) {
                    entry.enabled = profile.dictionaryEnabled[i];
                }
            }
        }
    }

    // ---- dictionaries

    public DictionaryEntry[] getEntries() {
        synchronized (this.lock) {
            return this.entries.clone();
        }
    }

    public long[] getEntryIds() {
        DictionaryEntry[] all = getEntries();
        long[] ids = new long[all.length];
        for (int i = 0; i < all.length; i++) {
            ids[i] = all[i].id;
        }
        return ids;
    }

    public DictionaryEntry findEntry(long id) {
        for (DictionaryEntry entry : getEntries()) {
            if (entry.id == id) {
                return entry;
            }
        }
        return null;
    }

    public DictionaryEntry getEntry(long id) { return findEntry(id); }

    /** The active profile's dictionaries in profile order, each with its enabled flag. */
    public DictionaryEntry[] getDictionaries() {
        Profile profile = getActiveProfile();
        ArrayList list = new ArrayList(profile.dictionaryIds.length);
        for (int i = 0; i < profile.dictionaryIds.length; i++) {
            DictionaryEntry entry = findEntry(profile.dictionaryIds[i]);
            if (entry != null) {
                entry.enabled = profile.dictionaryEnabled[i];
                list.add(entry);
            }
        }
        return (DictionaryEntry[]) list.toArray(new DictionaryEntry[0]);
    }

    /** The ids of the loaded dictionaries, which a dictionary must be among to join a profile. */
    public long[] getActiveIds() {
        return getEntryIds();
    }

    public static int indexOfEntry(DictionaryEntry[] entries, DictionaryEntry entry) {
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].id == entry.id) {
                return i;
            }
        }
        return -1;
    }

    // ---- profiles

    public Profile[] getProfiles() {
        return this.profiles.clone();
    }

    public Profile getActiveProfile() {
        if (this.profiles.length == 0) {
            loadProfiles();
        }
        return this.profiles[Math.max(0, Math.min(this.profileIndex, this.profiles.length - 1))];
    }

    public Profile getProfile() { return getActiveProfile(); }

    public int indexOfProfile(long id) {
        for (int i = 0; i < this.profiles.length; i++) {
            if (this.profiles[i].id == id) {
                return i;
            }
        }
        return -1;
    }

    public void setProfileIndex(int index) {
        this.profileIndex = index;
        applyProfile();
    }

    /** Adds a new, empty profile with this name and makes it active. */
    public Profile addProfile(String name) {
        Profile profile = new Profile();
        profile.id = Math.abs(this.random.nextLong());
        profile.name = name;
        profile.dictionaryIds = new long[0];
        profile.dictionaryEnabled = new boolean[0];
        profile.createdOn = this.profiles.length;
        Profile[] grown = Arrays.copyOf(this.profiles, this.profiles.length + 1);
        grown[grown.length - 1] = profile;
        this.profiles = grown;
        setProfileIndex(grown.length - 1);
        return profile;
    }

    /** Appends the dictionary to the active profile, enabled, unless it is there already. */
    public void addToProfile(long id) {
        Profile profile = getActiveProfile();
        for (long known : profile.dictionaryIds) {
            if (known == id) {
                return;
            }
        }
        int n = profile.dictionaryIds.length;
        profile.dictionaryIds = Arrays.copyOf(profile.dictionaryIds, n + 1);
        profile.dictionaryEnabled = Arrays.copyOf(profile.dictionaryEnabled, n + 1);
        profile.dictionaryIds[n] = id;
        profile.dictionaryEnabled[n] = true;
        applyProfile();
        save();
    }

    /** "Add to Profile" of the dictionary manager. */
    public void markForRemoval(long id) {
        addToProfile(id);
    }

    /** Moves a dictionary one place up (down false) or down in the profile with this id. */
    public void moveInProfile(long profileId, long id, boolean down) {
        int p = indexOfProfile(profileId);
        if (p == -1) {
            return;
        }
        Profile profile = this.profiles[p];
        for (int i = 0; i < profile.dictionaryIds.length; i++) {
            int j = down ? i + 1 : i - 1;
            if (profile.dictionaryIds[i] == id && j >= 0 && j < profile.dictionaryIds.length) {
                long idSwap = profile.dictionaryIds[i];
                profile.dictionaryIds[i] = profile.dictionaryIds[j];
                profile.dictionaryIds[j] = idSwap;
                boolean enSwap = profile.dictionaryEnabled[i];
                profile.dictionaryEnabled[i] = profile.dictionaryEnabled[j];
                profile.dictionaryEnabled[j] = enSwap;
                break;
            }
        }
        save();
        refresh();
    }

    /** Deletes a dictionary from the device and from every profile. */
    public void deleteDictionary(long id) {
        DictionaryEntry entry = findEntry(id);
        if (entry == null) {
            return;
        }
        synchronized (this.lock) {
            ArrayList list = new ArrayList(Arrays.asList(this.entries));
            list.remove(entry);
            this.entries = (DictionaryEntry[]) list.toArray(new DictionaryEntry[0]);
            this.folders.remove(id);
        }
        entry.deleteDictionary();
        for (Profile profile : this.profiles) {
            profile.removeDictionary(id);
        }
        save();
        refresh();
    }

    private File profilesFile() {
        return new File(this.path, "profiles.properties");
    }

    /** Reads profiles.properties; with none there, one profile holds every dictionary. */
    public synchronized void loadProfiles() {
        Properties p = new Properties();
        File file = profilesFile();
        if (file.isFile()) {
            try (FileInputStream in = new FileInputStream(file)) {
                p.load(in);
            } catch (IOException e) {
                logError(e);
            }
        }
        int count = Integer.parseInt(p.getProperty("profileCount", "0"));
        Profile[] loadedProfiles = new Profile[count];
        for (int i = 0; i < count; i++) {
            loadedProfiles[i] = new Profile();
            loadedProfiles[i].load(p, "p" + i + ".");
        }
        if (count == 0) {
            Profile profile = new Profile();
            profile.load(p, "none.");
            profile.id = Math.abs(this.random.nextLong());
            profile.name = "Default";
            profile.createdOn = 0;
            loadedProfiles = new Profile[]{profile};
        }
        this.profiles = loadedProfiles;
        this.profileIndex = Math.max(0, Math.min(loadedProfiles.length - 1,
                indexOfProfile(Long.parseLong(p.getProperty("activeProfile", "-1")))));
        if (count == 0) {
            // A first start: the dictionaries already in the folder go into the default profile.
            File[] dirs = new File(this.path).listFiles(DIRECTORY_FILTER);
            if (dirs != null) {
                Arrays.sort(dirs);
                for (File dir : dirs) {
                    DictionaryEntry entry = openEntry(dir);
                    if (entry != null) {
                        addToProfile(entry.id);
                    }
                }
            }
            save();
        }
    }

    /** Writes the profiles and the active one to profiles.properties. */
    public void save() {
        Properties p = new Properties();
        Profile[] all = this.profiles;
        p.setProperty("profileCount", String.valueOf(all.length));
        if (all.length != 0) {
            p.setProperty("activeProfile", String.valueOf(getActiveProfile().id));
        }
        for (int i = 0; i < all.length; i++) {
            String prefix = "p" + i + ".";
            Profile profile = all[i];
            p.setProperty(prefix + "id", String.valueOf(profile.id));
            p.setProperty(prefix + "name", profile.name);
            p.setProperty(prefix + "createdOn", String.valueOf(profile.createdOn));
            p.setProperty(prefix + "dictCount", String.valueOf(profile.dictionaryIds.length));
            for (int j = 0; j < profile.dictionaryIds.length; j++) {
                p.setProperty(prefix + "d_" + j, String.valueOf(profile.dictionaryIds[j]));
                p.setProperty(prefix + "e_" + j, profile.dictionaryEnabled[j] ? "yes" : "no");
            }
        }
        File file = profilesFile();
        File temp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            p.store(out, "Profiles");
        } catch (IOException e) {
            logError(e);
            return;
        }
        if (!temp.renameTo(file)) {
            file.delete();
            temp.renameTo(file);
        }
    }

    public void persist() { save(); }

    /** Queued after the profile changes queued before it; saves them and refreshes the screens. */
    public void flush() { submit(this::onProfileChanged); }

    public void onProfileChanged() {
        save();
        refresh();
    }

    /** Settings changed: they are saved and the screens get the new state. */
    public void notifyChanged() {
        submit(new TaskRunnable(this, 5));
        submit(this::refresh);
    }

    public void commitSettings() { notifyChanged(); }

    public void onSettingsChanged() { notifyChanged(); }

    /** The active profile as the main screen keeps it (app.currentPurchase). */
    public static EntryInfo buildInfo(DictionaryStore store) {
        Profile profile = store.getActiveProfile();
        long[] ids = profile.getEnabledDictionaryIds();
        long articles = 0;
        for (long id : ids) {
            DictionaryEntry entry = store.findEntry(id);
            if (entry != null) {
                articles += Math.max(0, entry.getArticleCount());
            }
        }
        long state = profile.id * 31 + Arrays.hashCode(ids);
        EntryInfo info = new EntryInfo(profile.name, state, ids.length, ids);
        info.ids = ids;
        info.mode = Arrays.hashCode(ids);
        // Large profiles suggest from the second letter on.
        info.status = articles > 500000L ? 1 : 0;
        info.endOffset = profile.id;
        info.styleText = profile.name;
        return info;
    }

    /** The dictionary manager's view of the active profile. */
    public LocaleFileIndex buildProfileView() {
        Profile profile = getActiveProfile();
        LocaleFileIndex view = new LocaleFileIndex();
        int n = profile.dictionaryIds.length;
        ArrayList<DictionaryEntry> in = new ArrayList<>(n);
        ArrayList<Boolean> on = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            DictionaryEntry entry = findEntry(profile.dictionaryIds[i]);
            if (entry != null) {
                in.add(entry);
                on.add(profile.dictionaryEnabled[i]);
            }
        }
        n = in.size();
        view.keys = new long[n];
        view.names = new String[n];
        view.extraNames = view.names;
        view.flags = new boolean[n];
        view.enabled = new boolean[n];
        view.visible = new boolean[n];
        view.tags = new String[n];
        view.aliases = new String[n];
        view.paths = new String[n];
        for (int i = 0; i < n; i++) {
            DictionaryEntry entry = in.get(i);
            view.keys[i] = entry.id;
            view.names[i] = entry.getTitle();
            view.flags[i] = on.get(i);
            view.enabled[i] = entry.hasDataFile();
            view.visible[i] = entry.hasAuxFile();
            view.tags[i] = entry.getDescription();
            if (entry instanceof LocalDictionary) {
                view.aliases[i] = ((LocalDictionary) entry).sourceLanguage.toLanguageTag();
                view.paths[i] = ((LocalDictionary) entry).targetLanguage.toLanguageTag();
            }
        }
        ArrayList<DictionaryEntry> out = new ArrayList<>();
        for (DictionaryEntry entry : getEntries()) {
            if (!in.contains(entry)) {
                out.add(entry);
            }
        }
        view.sources = new String[out.size()];
        view.ids = new long[out.size()];
        for (int i = 0; i < out.size(); i++) {
            view.sources[i] = out.get(i).getTitle();
            view.ids[i] = out.get(i).id;
        }
        view.descriptions = new String[this.profiles.length];
        view.sizes = new long[this.profiles.length];
        for (int i = 0; i < this.profiles.length; i++) {
            view.descriptions[i] = this.profiles[i].name;
            view.sizes[i] = this.profiles[i].id;
        }
        view.count = this.profileIndex;
        view.timestamp = profile.id;
        return view;
    }

    public static long[] mergeLongArray(long[] a, long[] b) {
        long[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    public static long[] collectIds(long[] a, long[] b) { return mergeLongArray(a, b); }

    public static long[] getDictionaryIds(long[] a, long[] b) { return mergeLongArray(a, b); }

    /** About text of a dictionary; details adds type and folder, counts adds the article count. */
    public static String formatEntry(DictionaryEntry entry, boolean details, boolean counts) {
        if (entry == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Name: ").append(entry.getName()).append('\n');
        sb.append("Description: ").append(entry.getDefinition()).append('\n');
        if (entry instanceof LocalDictionary) {
            sb.append("Languages: ").append(entry.getLanguageLabel()).append('\n');
        } else if (entry.getHost() != null) {
            sb.append("Server: ").append(entry.getHost()).append('\n');
        }
        if (counts && entry.getArticleCount() >= 0) {
            sb.append("Articles: ").append(entry.getArticleCount()).append('\n');
        }
        if (details) {
            sb.append("Type: ").append(entry.getType()).append('\n');
            sb.append("Folder: ").append(entry.getDirectory().getName()).append('\n');
        }
        return sb.toString();
    }

    /** A link in an article page that reports message to the app when tapped. */
    public static String wrapLink(String message, String label) {
        String js = message.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "&quot;");
        return "<a href=\"#\" onclick=\"alert('" + js + "'); return false;\">" + label + "</a>";
    }

    public static String buildLink(String message, String label) { return wrapLink(message, label); }

    // ---- lookups

    /**
     * Looks query up in the active profile's enabled dictionaries and hands each hit to callback,
     * in profile order: onPositionChanged(id) first, then onItemSelected per article, then
     * onSeekRequested(id, cancelled). allForms tries the folded, stripped and fuzzy forms too;
     * network includes DICT server dictionaries; popup renders for the in-page popup and stops
     * after limit articles; highlight lists words to mark.
     */
    public void search(final PositionListener callback, final String query, final boolean allForms, final int limit,
                       final boolean network, final boolean popup, final boolean firstOnly, final boolean allClickable,
                       final ArrayList highlight) {
        submit(() -> runSearch(callback, query, allForms, limit, network, popup, firstOnly, highlight));
    }

    public void runSearch(PositionListener callback, String query, boolean allForms, int limit, boolean network,
                          boolean popup, boolean firstOnly, ArrayList highlight) {
        long id = this.random.nextLong();
        callback.onPositionChanged(id);
        int found = 0;
        int marked = 0;
        boolean cancelled = false;
        try {
            ensureLoaded();
            String[] words = new String[]{query, query.toLowerCase(Locale.ROOT)};
            int flags = allForms ? 127 : 15;
            for (DictionaryEntry entry : getDictionaries()) {
                if (found >= limit || (firstOnly && found != 0)) {
                    break;
                }
                if (!entry.isEnabled() || (!network && entry instanceof NetworkDictionary) || !entry.isAvailable()) {
                    continue;
                }
                TaggedHolder hit = entry.lookup(words, flags);
                if (hit == null) {
                    continue;
                }
                String headword = (String) hit.first;
                String[] articles = (String[]) hit.second;
                String html = renderArticle(entry, headword, articles, popup, highlight);
                SearchEntry item = new SearchEntry(headword, entry.getTitle(), html, entry.id, entry.getTitle());
                if (highlight != null) {
                    // The words the full-text search found in this dictionary, marked HL_<n> through the page.
                    StringBuffer marks = new StringBuffer();
                    Matcher m = highlightPattern(entry.id, highlight).matcher(html);
                    while (m.find()) {
                        m.appendReplacement(marks, m.group(2) == null ? "$1"
                                : "<span id=\"HL_" + marked++ + "\" class=\"highlight\">$2</span>");
                    }
                    m.appendTail(marks);
                    item.query = marks.toString();
                    item.count = marked;
                    item.highlightHash = Arrays.hashCode(highlight.toArray());
                }
                item.firstList = new ArrayList();
                item.secondList = new ArrayList();
                item.position = found;
                collectMedia(html, item.firstList, item.secondList);
                callback.onItemSelected(item);
                found++;
            }
        } catch (Exception e) {
            logError(e);
            cancelled = true;
        }
        callback.onSeekRequested(id, cancelled);
    }

    /** Tags and entities (group 1, kept) or one of the words of the dictionary's WordRecords (group 2). */
    private static Pattern highlightPattern(long dictionaryId, ArrayList highlight) {
        StringBuilder words = new StringBuilder("(?!)");
        for (Object o : highlight) {
            WordRecord record = (WordRecord) o;
            if (record.createdAt == dictionaryId) {
                for (Object aliases : record.labels) {
                    for (String word : (String[]) aliases) {
                        if (word != null) {
                            words.append('|').append(Pattern.quote(word));
                        }
                    }
                }
            }
        }
        return Pattern.compile("(<[^>]*>|&[^;\\s]*;)|\\b(" + words + ")\\b", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    private static final Pattern BWORD_PATTERN = Pattern.compile("<a\\b[^>]*?href=\"bword://([^\"]*)\"[^>]*>(.*?)</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    private static final Pattern MEDIA_PATTERN = Pattern.compile("<(?:img|snd|audio|source)\\b[^>]*?src=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);

    /** Files an article refers to (images, sounds), to extract from its resource ZIPs. */
    private static void collectMedia(String html, ArrayList paths, ArrayList labels) {
        java.util.regex.Matcher m = MEDIA_PATTERN.matcher(html);
        while (m.find()) {
            String src = m.group(1);
            if (!src.contains("://") && !src.startsWith("data:") && !paths.contains(src)) {
                paths.add(src);
                labels.add(new File(src).getName());
            }
        }
    }

    /** The HTML of one dictionary's articles for headword, titled with the dictionary. */
    public static String renderArticle(DictionaryEntry entry, String headword, String[] articles, boolean popup,
                                       ArrayList highlight) {
        StringBuilder sb = new StringBuilder();
        if (!popup) {
            sb.append("<div class=\"dictName\">").append(HtmlUtils.escapeHtml(entry.getTitle())).append("</div>");
        }
        sb.append(renderHeadword(headword));
        // A link to another headword (bword://WORD) looks its word up, as the page's other lookup links do.
        Matcher m = BWORD_PATTERN.matcher(entry.getFormatHandler().format(headword, articles));
        StringBuffer body = new StringBuffer();
        while (m.find()) {
            String word = Base64.encodeToString(m.group(1).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            m.appendReplacement(body, Matcher.quoteReplacement(wrapLink("Request::Lookup" + word, m.group(2))));
        }
        sb.append(m.appendTail(body));
        return sb.toString();
    }

    public static String renderHeadword(String headword) {
        return "<div class=\"headword\">" + HtmlUtils.escapeHtml(headword) + "</div>";
    }

    // ---- Hunspell

    /** The text as the native engine takes it: Base64 of its UTF-8 bytes, NUL-terminated. */
    public static Memory toNative(String text) {
        byte[] b64 = Base64.encode(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        Memory m = new Memory(b64.length + 1);
        m.write(0, b64, 0, b64.length);
        m.setByte(b64.length, (byte) 0);
        return m;
    }

    /** Loads a Hunspell dictionary into the native engine, where there is one. */
    public static void loadHunspell(String affPath, String dicPath) {
        DictionaryStore store = (DictionaryStore) storeHolder.value;
        if (store.engine != null) {
            store.engine.loadDictionary(toNative(affPath), toNative(dicPath));
        }
    }

    public static void unloadHunspell(String affPath) {
        DictionaryStore store = (DictionaryStore) storeHolder.value;
        if (store.engine != null) {
            store.engine.unloadDictionary(toNative(affPath));
        }
    }

    /** The .aff files (with their .dic) in the dictionary folder and its sub-folders. */
    public static File[] listDictionaryFiles(DictionaryStore store) {
        ArrayList list = new ArrayList();
        File root = new File(store.path);
        File[] top = root.listFiles(FILE_FILTER);
        if (top != null) {
            list.addAll(Arrays.asList(top));
        }
        File[] dirs = root.listFiles(DIRECTORY_FILTER);
        if (dirs != null) {
            for (File dir : dirs) {
                File[] files = dir.listFiles(FILE_FILTER);
                if (files != null) {
                    list.addAll(Arrays.asList(files));
                }
            }
        }
        return (File[]) list.toArray(new File[0]);
    }

    // ---- files

    public static boolean hasSuffix(File file, String suffix) {
        return file.getName().toLowerCase(Locale.ENGLISH).endsWith(suffix.toLowerCase(Locale.ENGLISH));
    }

    public static void deleteRecursive(File file) {
        FileUtils.deleteRecursively(file);
    }

    /** Deletes the least recently used files of a res_cache folder until it fits CACHE_LIMIT. */
    public static void pruneCache(File cache) {
        File[] files = cache.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; i < files.length && total > CACHE_LIMIT; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    /** Splits a sorted index file into line-aligned ranges of at most buffer.length bytes, ends inclusive. */
    public static ArrayList<ByteRange> readRanges(File path, RandomAccessFile file, byte[] buffer) throws IOException {
        ArrayList<ByteRange> ranges = new ArrayList<>();
        long length = file.length();
        long start = 0;
        while (start < length) {
            long end = Math.min(length, start + buffer.length);
            if (end < length) {
                file.seek(start);
                int n = file.read(buffer, 0, (int) (end - start));
                int cut = n - 1;
                while (cut >= 0 && buffer[cut] != '\n') {
                    cut--;
                }
                if (cut < 0) {
                    throw new IOException("Line longer than " + buffer.length + " bytes in " + path);
                }
                end = start + cut + 1;
            }
            ranges.add(new ByteRange(start, end - 1));
            start = end;
        }
        return ranges;
    }

    /** The texts of the wildcard/regex results, the query itself first, as the suggestion list shows them. */
    public static String[] createResult(String query, ArrayList<SearchResult> list) {
        SearchResult[] results = list.toArray(new SearchResult[0]);
        for (SearchResult r : results) {
            r.score = r.text.toLowerCase(Locale.ROOT).equals(query) ? 0 : 1;
        }
        Arrays.sort(results, COMPARATOR_ASC);
        return SearchResult.texts(results);
    }

    private static File uniqueFolder(File parent, String name) {
        String base = name.replaceAll("[^0-9A-Za-z]", "_");
        File dir = new File(parent, base);
        for (int i = 1; dir.exists(); i++) {
            dir = new File(parent, base + " (" + i + ")");
        }
        return dir;
    }

    /**
     * Converts a dictionary file into a new folder under destination and reports the folder to
     * listener.processFiles, or an error to listener.finish. props holds the name, description and
     * languages the user gave (null for XDXF, which carries its own, and for Hunspell files, which
     * are copied as they are).
     */
    public static void importFile(File file, BackgroundTask props, DictionaryTask5 listener, String destination,
                                  boolean keepSource) {
        File dir = uniqueFolder(new File(destination), FileUtils.stripExtension(file.getName()));
        String error;
        try {
            dir.mkdirs();
            error = DictionaryImporter.convert(file, props, listener, dir);
        } catch (Throwable e) {
            logError(e);
            error = e.toString();
        }
        if (error == null) {
            listener.processFiles(dir.getAbsolutePath());
        } else {
            FileUtils.deleteRecursively(dir);
            listener.finish(error);
        }
    }
}
