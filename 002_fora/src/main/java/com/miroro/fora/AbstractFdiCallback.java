package com.miroro.fora;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Manages the dictionary collection and runs its background tasks.
 */
public abstract class AbstractFdiCallback {

    /** The directory where dictionaries are stored. */
    String dictDir;

    /** The directory where archives are extracted. */
    File tempDir;


    /*----------  Module Lock  ----------*/


    private final Object enabledLock = new Object();
    /**
     * Read under enabledLock by isRunning(); the runner loops while it is true.
     */
    private boolean running = true;
    private final Random random = TextUtils.getRandom();

    /** The queue holding pending tasks to be executed. */
    final Vector tasks = new Vector(8);


    /*----------  State  ----------*/


    private final Object stateLock = new Object();

    /** State of current dictionary operation. */
    private DictionaryState state = null;


    /*----------  Article Index  ----------*/


    private final Object indexLock = new Object();

    /** List of markers on the current index. */
    private Marker[] markers = new Marker[0];

    /** List of article indexes. */
    private ArticleIndex[] indexes;

    /** Index of the currently selected index collection. */
    private int selected = -1;


    /*----------  Dictionary Artifacts  ----------*/


    /** List of available dictionaries. */
    private IndexSource[] sources = new IndexSource[0];

    /** Guards the source map. */
    private final Object mapLock = new Object();

    /** Maps dictionary positions to their files. */
    private HashMap sourceMap = new HashMap();


    static {
        // DICT servers
        String[] servers = { "dict.org", "dict.uni-leipzig.de", "dict.tugraz.at", "dict.tu-chemnitz.de",
                "www.lojban.org", "arabeyes.org", "dict.saugus.net", "dictionary.host-b.example", "dictd.xdsl.by",
                "dict.dvo.ru", "nihongobenkyo.org", "dict.host-a.example" };
        int flags = Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE;
        Pattern.compile("[ ]*<br ?/?>[ ]*", flags);
        Pattern.compile("\\{([^{}]+?)\\}", flags);
        Pattern.compile("<a[^>]*?href=\"bword://(.+?)\"[^>]*?>(.*?)</a>", flags);
        Pattern.compile("<tts[^>]*?lang=\"(.+?)\"[^>]*?>(.*?)</tts>", flags);
        Pattern.compile("<a[^>]*?href=\"wikiword://(.+?)\"[^>]*?>(.*?)</a>", flags);
        Pattern.compile("<multimedia[^>]*?>(.*?)</multimedia>", flags);
        Pattern.compile("<phonetic[^>]*?>(.*?)</phonetic>", flags);
        Pattern.compile("<a[^>]*>(.*?)</a>", flags);
        Pattern.compile("<a[^>]*?onclick=\"(.*?)\"[^>]*?href=\"(.*?)\"[^>]*?>(.*?)</a>", flags);
        Pattern.compile("(&[a-z]+?;)|(&#[0-9]+?;)|(&#x[0-9a-f]+?;)", flags);
        Pattern.compile("</?[a-z][a-z0-9]*[^<>]*>", flags);
        new HashMap(16);
        new ArrayList(4);
        new SortEntryComparator();
        new SortKeyComparator();
        new SortKeyLengthComparator();
        Pattern.compile("<c o=\"([\\d]+?)\" l=\"([\\d]+?)\"[^>]*>(.*?)</c>", flags);
        Pattern.compile("\\s", flags);
    }


    /*----------  Constructor  ----------*/


    /**
     * Creates a dictionary module that maintains the dictionaries at the
     * specified location.
     * @param outputDir the directory where dictionaries are stored.
     */
    public AbstractFdiCallback(String outputDir) {
        new ArrayList(4);
        new ArrayList(4);
        new ArrayList(4);
        this.dictDir = outputDir;
        // scanDirectory lists this as a subdirectory. IndexerTask wipes it recursively before and
        // after each archive.
        this.tempDir = new File(this.dictDir, "fora_temp");
        // The runner thread starts inside this superclass constructor, so it runs before any
        // subclass constructor body has finished.
        TextUtils.startThread(new TaskRunner(this), "dictionary server");
    }


    /*----------  Abstract Methods  ----------*/


    /**
     * Creates a dictionary information record for the specified values.
     * @param key the dictionary name.
     * @param metadata information about the dictionary.
     * @param source the source flag of the dictionary.
     * @param rebuild the rebuild flag of the dictionary.
     * @param reindex the reindex flag of the dictionary.
     * @return information about the dictionary.
     */
    public abstract DictionaryInfo createInfo(String key,
            String metadata, boolean source, boolean rebuild, boolean reindex);


    /*----------  Public Methods  ----------*/


    /**
     * Executes a runnable on the UI thread.
     * @param runnable the runnable to be executed.
     */
    public void runLater(Runnable runnable) {

    }


    /**
     * Notify the user of progress on a pending dictionary operation.
     * @param message the current progress state.
     * @param progress the progress of the operation (0 - 100), or -1.
     */
    public void notifyProgress(String message, int progress) {

    }


    /**
     * Show the results of a batch dictionary operation.
     * @param names the columns to be displayed.
     * @param values the data to be displayed.
     */
    public void showResults(String[] names, String[][] values) {

    }


    /**
     * Upgrades the specified dictionary index.
     * @param db the index file.
     * @param loader the callback to be notified of state changes.
     */
    public static void upgrade(File db, ProgressListener loader) {
        DictionaryHelper.upgrade(db, loader);
    }


    /**
     * Forces an upgrade of the specified dictionary index.
     * @param db the index file.
     * @param loader the callback to be notified of state changes.
     */
    public static void upgradeForced(File db, ProgressListener loader) {
        DictionaryHelper.upgradeForced(db, loader);
    }


    /**
     * Starts indexing the specified file.
     * @param db the file to be indexed.
     * @param loader the callback to be notified of state changes.
     */
    public static void startIndexing(File db, ProgressListener loader) {
        ZipIndex.startIndexing(db, loader);
    }


    /**
     * Indexes the specified dictionary file asynchronously.
     * @param file the dictionary file to be indexed.
     * @param extract <code>true</code> if the file is an archive.
     * @param info the metadata for the dictionary this file represents.
     * @param callback a callback to provide status updates during the
     *      index creation process.
     * @param copy the preserve flag handed to the loaders.
     * @param dir the directory where dictionaries are stored.
     * @param temp the directory where archives are extracted. 
     */
    public final void startIndexer(File file, boolean extract,
            DictionaryInfo info, LoadCallback callback,
            boolean copy, String dir, File temp) {
        // Each call starts its own thread instead of going through the task queue.
        TextUtils.startThread(new IndexerTask(this, extract,
                callback, file, temp, info, copy, dir),
                "indexer for: " + file.getAbsolutePath());
    }


    /**
     * Tells whether dictionary information is needed for a file.
     * @param dict the file to be checked.
     * @return <code>false</code> for format types 3 and 8;
     *      <code>true</code> otherwise.
     */
    public static boolean isLoadable(File dict) {
        int type = DictionaryFormats.detectType(dict);
        return type != 3 && type != 8;
    }


    /**
     * Creates a dictionary info object for the specified dictionary file.
     * @param dict the dictionary to store the information for.
     * @return the newly created dictionary information.
     */
    public final DictionaryInfo infoFor(File dict) {
        int type = DictionaryFormats.detectType(dict);
        String key = DictionaryFormats.nameOfType(type) + " Dictionary";
        // The source flag is true only for format 6, and rebuild and reindex are always true.
        // createInfo receives the file name, not the key.
        boolean source = (type == 6);
        boolean rebuild = true;
        boolean reindex = true;
        // For "en.txt" this gives "<type name> Dictionary\nSource: en.txt\nCreated: <date>".
        String metadata = key + "\nSource: " + dict.getName();
        // The date uses the default style and the default locale.
        String created = DateFormat.getDateInstance().format(
                new Date(System.currentTimeMillis()));
        metadata += "\nCreated: " + created;
        return createInfo(dict.getName(), metadata, source, rebuild, reindex);
    }


    /**
     * Enqueues the specified dictionary batch asynchronously.
     * @param files the dictionaries in the batch.
     * @param recursive not used.
     */
    public final void enqueueBatch(File[] files, boolean recursive) {
        // scanning is false, so a batch never extracts archives; recursive is ignored.
        BatchTask batch = new BatchTask(this, files, false);
        // The id comes from random. Priority 5 makes nextTask pick this batch only after every
        // queued task of another priority.
        ScheduledTask task = new ScheduledTask(random.nextLong(), 5, batch, null);
        // notifyAll needs the tasks monitor. It wakes the runner waiting in tasks.wait().
        synchronized(tasks) {
            tasks.add(task);
            try {
                tasks.notifyAll();
            }
            catch(Exception exc) {
                exc.printStackTrace();
            }
        }
    }


    /**
     * indexes() runs before selected is read, so on first use the default index is already
     * selected. A non-empty array with selected still -1 throws ArrayIndexOutOfBoundsException.
     */
    final ArticleIndex currentIndex() {
        return indexes()[selected];
    }


    /**
     * Ensures at least one index exists. On null it stores an empty array and loops; on empty it
     * appends a "Default" index with no offsets and selects it.
     */
    private ArticleIndex[] indexes() {
        while(true) {
            if(indexes != null) {
                if(indexes.length > 0) {
                    return indexes;
                }
                else {
                    // create a catch-all index
                    String name = "Default";
                    ArticleIndex asc = new ArticleIndex(random.nextLong(),
                        name, new long[0], new boolean[0]);
                    ArticleIndex[] iset = new ArticleIndex[indexes.length + 1];
                    System.arraycopy(indexes, 0, iset, 0, indexes.length);
                    iset[iset.length - 1] = asc;
                    indexes = iset;
                    for(int c = 0; c < indexes.length; c++) {
                        // createdOn is renumbered to match each index's array position.
                        indexes[c].createdOn = c;
                    }
                    // select the new index
                    long cachekey = asc.key;
                    int cacheselect = -1;
                    // This nested call returns at once, because the array now holds the default
                    // index.
                    ArticleIndex[] ascs = indexes();
                    for(int c = 0; c < ascs.length; c++) {
                        if(ascs[c].key == cachekey) {
                            cacheselect = c;
                            break;
                        }
                    }
                    if(cacheselect >= 0 && cacheselect <= indexes().length - 1) {
                        selected = cacheselect;
                        long curkey = currentIndex().key;
                        indexes();
                        long selkey = currentIndex().key;
                        synchronized(indexLock) {
                            Marker[] current = markers;
                        }
                    }
                }
            }
            else {
                indexes = new ArticleIndex[0];
            }
        }
    }


    /**
     * Decorate a headword as specified by the article format.
     * @param formatter the article format used.
     * @param headword the headword to be decorated.
     * @return the decorated headword, or an empty string.
     */
    public static String formatHeadword(ArticleFormat formatter,
            String headword) {
        boolean showHeader = false;
        // Among StarDict entries, only type 'x' gets no header.
        if(formatter instanceof StarDictFormatter) {
            // StarDict entries of type 'x' get no header
            StarDictFormatter star = (StarDictFormatter) formatter;
            showHeader = star.typeCode != 'x';
        }
        // For "cat" this yields "<span style=\"color:green;\"><b>cat</b></span><br>". Any other
        // format gets "".
        if((formatter instanceof PlainFormat)
                || (formatter instanceof DictFormat)
                || showHeader
                || (formatter instanceof TranslatorFormatter)) {
            String format = "<span style=\"color:green;\"><b>";
            format += headword;
            format += "</b></span>";
            headword = format + "<br>";
        }
        else {
            headword = "";
        }
        return headword;
    }
  

    /**
     * Manages current dictionary ui state.
     * @param newState the new state of the dictionary ui.
     */
    void setState(DictionaryState newState) {
        // stateLock guards only the reference. DictionaryState keeps its own lock for ready.
        synchronized(stateLock) {
            this.state = newState;
        }
    }


    /**
     * Obtains dictionary ui state.
     * @return the current state of the dictionary ui.
     */
    final DictionaryState state() {
        synchronized(stateLock) {
            return this.state;
        }
    }


    /**
     * Creates a dictionary source for the specified dir.
     * @param dir the dictionary directory to be sampled.
     * @return the dictionary source, or <code>null</code> if the dictionary
     *      could not be loaded.
     */
    private IndexSource sourceFor(String dir) {
        // The marker files are checked in this order and the first one found wins. A failed fdb
        // load does not fall through to the later checks.
        if(new File(dir, "fdb.properties").isFile()) {
            LocalDictionary fdb = null;
            fdb = new LocalDictionary(new FileDictionary(dir));
            if(fdb.load()) {
                return fdb;
            }
        }
        else if(new File(dir, "fdblite.properties").isFile()) {
            LocalDictionary fdb = null;
            fdb = new LocalDictionary(new WordLookup(dir));
            if(fdb.load()) {
                return fdb;
            }
        }
        else if(new File(dir, "translator.properties").isFile()) {
            return new Translator(dir);
        }
        else if(new File(dir, "wikipedia.properties").isFile()) {
            return new WikipediaDictionary(this, dir);
        }
        else if(new File(dir, "dict.properties").isFile()) {
            return new NetworkDictionary(this, dir);
        }
        else if(new File(dir, "hunspell.properties").isFile()) {
            return new HunspellDictionary(dir);
        }
        return null;
    }


    /**
     * Scans the dictionary directory for dictionaries and loads any
     * dictionaries that are found.
     */
    final void scanDirectory() {
        File dictDir = new File(this.dictDir);
        // always ensure the dictionary directory exists
        FileUtils.ensureDirectory(dictDir);
        // create a list containing all the dictionary sources in
        // dictionary directory
        ArrayList dicts = new ArrayList();
        // Only subdirectories are probed. A null from listFiles is treated the same as an empty
        // directory.
        File[] dirs = dictDir.listFiles(new DirectoryFilter(this));
        if((dirs != null) && (dirs.length > 0)) {
            for(File dir : dirs) {
                IndexSource dict = sourceFor(dir.getAbsolutePath());
                if(dict != null) {
                    dicts.add(dict);
                }
            }
        }
        // add the sources that are not known yet
        for(IndexSource source : (ArrayList<IndexSource>) dicts) {
            if(indexOfSource(sources, source) == -1) {
                IndexSource[] cus = sources;
                cus = new IndexSource[sources.length + 1];
                System.arraycopy(sources, 0, cus, 0, sources.length);
                cus[cus.length - 1] = source;
                sources = cus;
            }
            else {
                source.close();
            }
        }
        // synchronize the source map to the /sources/ array
        rebuildSourceMap(sources);
    }


    static void finish(ArticleDictionaryBuilder task,
            LoadCallback callback,
            String dictName, boolean finishNow) {
        // A null dictName means the build failed; the builder supplies the error text.
        if(dictName != null) {
            if(finishNow) {
                // With finishNow, dict.index inside the built directory is upgraded and the
                // callback goes to the LoaderTask; otherwise the path is reported directly.
                File flatIndex = new File(dictName, "dict.index");
                LoaderTask loader = new LoaderTask(
                    callback, dictName);
                DictionaryHelper.upgrade(flatIndex, loader);
            }
            else {
                callback.onHeadword(dictName);
            }
        }
        else {
            // building failed
            callback.onError(task.getError());
        }
    }


    /**
     * Indexes the next pending file of the current batch, or shows the
     * batch results once no files are left.
     */
    final void continueBatch() {
        // Each onHeadword or onError raises count and calls back in here. The file taken from
        // pending therefore always pairs with dictionaries[count].
        if(state().pending.size() > 0) {
            File next = (File) state().pending.get(0);
            state().pending.remove(0);
            boolean extract = state().scanning;
            // This is null for formats 3 and 8; IndexerTask accepts that for those types.
            DictionaryInfo info = state().dictionaries[state().count];
            LoadCallback callback = new FileLoadCallback(this, next);
            // With copy false, IndexerTask passes preserve false and reindex true, so finish
            // upgrades the new index.
            boolean copy = false;
            String dir = dictDir;
            File temp = tempDir;
            startIndexer(next, extract, info, callback,
                    copy, dir, temp);
            return;
        }
        String[] names = { "File", "Result" };
        String[][] values = new String[state().directories.length][2];
        for(int c = 0; c < state().names.length; c++) {
            values[c][0] = state().directories[c].getAbsolutePath();
            String path = state().names[c];
            String result;
            // names[c] is set on success and paths[c] on error. A file with neither is reported as
            // "Aborted".
            if(path != null) {
                IndexSource dict = sourceFor(path);
                ArticleIndex index = currentIndex();
                long position = dict.getPosition();
                boolean found = false;
                // If the source is already in the current index, it is only closed and nothing
                // else changes.
                for(long pos : index.offsets) {
                    if(pos == position) {
                        found = true;
                        break;
                    }
                }
                if(found) {
                    dict.close();
                }
                else {
                    // Translator, Wikipedia and network sources are saved as a properties file in
                    // a fresh directory named after their key, so the rescan loads them.
                    if(dict instanceof Translator) {
                        Translator translator = (Translator) dict;
                        Properties properties = translator.toProperties();
                        File lang = new File(dictDir,
                                uniqueDirName(dictDir, translator.getKey()));
                        FileUtils.writeProperties(properties,
                                new File(lang, "translator.properties"),
                                "translator dictionary metadata");
                    }
                    if(dict instanceof WikipediaDictionary) {
                        WikipediaDictionary okp = (WikipediaDictionary) dict;
                        Properties properties = okp.toProperties();
                        File lang = new File(dictDir,
                                uniqueDirName(dictDir, okp.getKey()));
                        FileUtils.writeProperties(properties,
                                new File(lang, "wikipedia.properties"),
                                "wikipedia dictionary metadata");
                    }
                    if(dict instanceof NetworkDictionary) {
                        NetworkDictionary okp = (NetworkDictionary) dict;
                        Properties properties = okp.toProperties();
                        File lang = new File(dictDir,
                                uniqueDirName(dictDir, okp.dbName));
                        FileUtils.writeProperties(properties,
                                new File(lang, "dict.properties"),
                                "network dictionary metadata");
                    }
                    // reload the dictionaries
                    scanDirectory();
                    // add the dictionary to the current index
                    long added = dict.getPosition();
                    dict.close();
                    ArticleIndex index0 = currentIndex();
                    // offsets and deleted stay parallel. For example, [a,b] with [false,true]
                    // becomes [a,b,p] with [false,true,true].
                    long[] offsets = new long[index0.offsets.length + 1];
                    System.arraycopy(index0.offsets, 0, offsets, 0, index0.offsets.length);
                    offsets[offsets.length - 1] = added;
                    index0.offsets = offsets;
                    boolean[] markings = new boolean[index0.deleted.length + 1];
                    System.arraycopy(index0.deleted, 0, markings, 0, index0.deleted.length);
                    markings[markings.length - 1] = true;
                    index0.deleted = markings;
                }
                result = "Success";
            }
            else if(state().paths[c] != null) {
                result = "Failed (" + state().paths[c] + ")";
            }
            else {
                result = "Aborted";
            }
            values[c][1] = result;
        }
        // State is cleared before the results are shown, so BatchTask accepts a new batch from
        // here on.
        setState(null);
        showResults(names, values);
    }


    /**
     * Builds a directory name from the dictionary name that does not
     * exist yet in the specified directory.
     * @param dir the directory where dictionaries are stored.
     * @param dictName the dictionary name.
     * @return the unique directory name.
     */
    static String uniqueDirName(String dir, String dictName) {
        String name = dictName; 
        // Pairs of inclusive ranges: 0-9, A-Z, a-z.
        char[] valid = {'0', '9', 'A', 'Z', 'a', 'z'};
        char[] raw = name.toCharArray();
        // only use ascii letters and digits
        StringBuilder regex = new StringBuilder(raw.length);
        char repsub = '_';
        // "Eng-Rus 2.0" becomes "Eng_Rus_2_0". Each half of a surrogate pair becomes its own '_'.
        for(char chr : raw) {
            boolean valchar = false;
            for(int c = 0; c < valid.length/2; c++) {
                valchar = valchar || ((valid[2*c] <= chr)
                    && (valid[2*c+1] >= chr));
            }
            regex.append(valchar ? chr : repsub);
        }
        name = regex.toString();
        // if the dictionary folder already exists, add a number
        // to the end
        String unique = name;
        int number = 1;
        File dictDir = new File(dir, unique);
        // Only an existing directory forces a suffix: "Eng_Rus_2_0 (1)", then "(2)". The suffix
        // adds a space and parentheses.
        while(dictDir.isDirectory()) {
            unique = name + " (" + (number++) + ")";
            dictDir = new File(dir, unique);
        }
        return unique;
    }


    /*----------  Static Methods  ----------*/


    public static void log(String o) {
        // The cast selects the Object overload, so this call does not recurse into itself.
        log((Object) o);
    }

    /**
     * Sends an object to the log.
     * @param o the object to be logged.
     */
    public static void log(Object o) {
        TextUtils.log("DictMan > " + o);
    }


    /*----------  Private Static Methods  ----------*/


    /**
     * Finds a dictionary source by its position.
     * @param sources the array to be searched.
     * @param source the dictionary to be searched for.
     * @return the position of the specified dictionary source in the
     *      array, or -1.
     */
    private static int indexOfSource(IndexSource[] sources,
            IndexSource source) {
        // Matches by getPosition, not by identity or equals.
        for(int c = 0; c < sources.length; c++) {
            if(sources[c].getPosition() == source.getPosition()) {
                return c;
            }
        }
        return -1;
    }


    /*----------  Private Methods  ----------*/


    /**
     * Rebuild the dictionary source map using the supplied set of
     * sources.
     * @param sources the sources to be mapped.
     */
    private void rebuildSourceMap(IndexSource[] sources) {
        // Clearing and refilling under mapLock means a reader holding mapLock never sees a
        // half-built map.
        synchronized(mapLock) {
            sourceMap.clear();
            for(IndexSource source : sources) {
                sourceMap.put(source.getPosition(), source.getFile());
            }
        }
    }


    /*----------  Module Lock  ----------*/


    /**
     * Tells whether the task runner should keep running.
     * @return <code>true</code> if the module is active;
     *      <code>false</code> otherwise.
     */
    final boolean isRunning() {
        synchronized(enabledLock) {
            return running;
        }
    }


    /**
     * Returns the next task to be executed, or <code>null</code> if
     * no such task exists. Tasks with priority 5 are taken last.
     * @return the next task to be executed.
     */
    final ScheduledTask nextTask() {
        // The task is returned but not removed. The runner removes it after running, so the same
        // task comes back until then.
        synchronized(tasks) {
            for(int c = 0; c < tasks.size(); c++) {
                ScheduledTask task = (ScheduledTask) tasks.elementAt(c);
                if(task.priority != 5) {
                    return task;
                }
            }
            int queued = tasks.size();
            if(queued != 0) {
                return (ScheduledTask) tasks.get(0);
            }
        }
        return null;
    }

}
