package com.miroro.fora;

import java.io.File;
import java.io.FileInputStream;

/**
 * Extracts and indexes a single dictionary.
 */
public final class IndexerTask implements Runnable {

    /** The module this task operates on. */
    private AbstractFdiCallback owner;

    /** <code>true</code> if the source file is an archive. */
    private boolean archive;

    /** The callback to be notified when processing is finished. */
    public final LoadCallback callback;

    /** The dictionary file or archive. */
    private File source;

    /** The location to extract archives. */
    private File extractDir;

    /** Information about the dictionary. */
    private DictionaryInfo info;
    
    /** Preserve flag handed to the loaders. */
    private boolean keepOriginal;

    /** The directory where dictionaries are stored. */
    private String baseDir;


    /**
     * Constructs a new indexing task for the specified dictionary.
     * @param owner the module this task operates on.
     * @param archive <code>true</code> if the source file is an archive.
     * @param callback the callback to be notified when processing is finished.
     * @param source the dictionary file or archive.
     * @param extractDir the location to extract archives.
     * @param info information about the dictionary.
     * @param keepOriginal preserve flag handed to the loaders.
     * @param baseDir the directory where dictionaries are stored.
     */
    IndexerTask(AbstractFdiCallback owner,
            boolean archive, LoadCallback callback,
            File source, File extractDir, DictionaryInfo info,
            boolean keepOriginal, String baseDir) {
        this.owner = owner;
        this.archive = archive;
        this.callback = callback;
        this.source = source;
        this.extractDir = extractDir;
        this.info = info;
        this.keepOriginal = keepOriginal;
        this.baseDir = baseDir;
    }


    public final void run() {
        File source = this.source;
        File tmpdir = null;
        if(archive) {
            callback.onEntry("Analyzing " +
                    source.getName(), -1);
            tmpdir = extractDir;
            // Every archive run shares extractDir and empties it first, so files left from an
            // earlier archive are not picked up.
            FileUtils.deleteRecursively(tmpdir);
            FileUtils.ensureDirectory(tmpdir);
            File[] files = null;
            try {
                ArchiveExtractor extract;
                extract = new ArchiveExtractor(
                    new FileInputStream(source),
                    source.getName());
                extract.extract(tmpdir, new String[] {},
                        new AbortChecker(this));
                files = new DictionaryFileFinder().findFiles(
                        tmpdir, 2048);
            }
            catch(Exception exc) {
                // Extraction failures are only printed. files stays null and is then reported as
                // no valid dictionaries.
                System.err.println(exc);
            }
            if(files == null || files.length == 0) {
                // if no files were found, don't try to index them
                callback.onEntry(null, 100);
                callback.onError("No valid dictionaries found in the archive.");
                source = null;
            }
            else {
                // Only the first file found is indexed.
                source = files[0];
            }
        }
        if(source != null) {
            DictionaryInfo dictinfo = this.info;
            boolean loadable = AbstractFdiCallback.isLoadable(source);
            // An info passed in wins. Otherwise one is built, but only for loadable types.
            if(loadable && (dictinfo == null)) {
                dictinfo = owner.infoFor(source);
            }
            // A null from infoFor, that is from createInfo, is reported as a user abort.
            if(loadable && (dictinfo == null)) {
                callback.onError("Aborted by User");
            }
            else {
                // Preserving the original turns off the index upgrade in finish, and the other way
                // round.
                indexDictionary(source, dictinfo, keepOriginal,
                        !keepOriginal);
            }
        }
        // remove the extracted files
        if(tmpdir != null) {
            FileUtils.deleteRecursively(tmpdir);
        }
    }


    /*----------  Private Methods  ----------*/

 
    private void indexDictionary(File source,
            DictionaryInfo info, boolean preserve, boolean reindex) {
        String fileName = FileUtils.stripExtension(source.getName());
        String uniqueName = AbstractFdiCallback.uniqueDirName(
                baseDir, fileName);
        callback.onEntry("Indexing " + source.getName(), -1);
        File sink = new File(baseDir, uniqueName);
        FileUtils.ensureDirectory(sink);
        String fileString = sink.getAbsolutePath();
        int formattype = DictionaryFormats.detectType(source);
        // Every loader here writes fdblite.properties, so sourceFor later opens the result as a
        // WordLookup.
        switch(formattype) {
            case 2 :
                TabLoader tabLoader;
                tabLoader = new TabLoader(baseDir,
                    uniqueName, new DictionaryWriter(fileString,
                    "fdblite.properties"), preserve, callback);
                String path = tabLoader.loadTabFile(source, info);
                AbstractFdiCallback.finish(tabLoader, callback, path, reindex);
                break;
            case 3 :
                XdxfLoader xdxfLoader;
                xdxfLoader = new XdxfLoader(baseDir, uniqueName,
                    new DictionaryWriter(fileString, "fdblite.properties"),
                            preserve, callback);
                path = xdxfLoader.loadXdxf(source);
                AbstractFdiCallback.finish(xdxfLoader, callback, path, reindex);
                break;
            case 4 :
                StardictBuilder sdbLoader;
                sdbLoader = new StardictBuilder(baseDir, uniqueName,
                    new DictionaryWriter(fileString, "fdblite.properties"),
                    preserve, callback);
                path = sdbLoader.load(source, "UTF-8", info);
                AbstractFdiCallback.finish(sdbLoader, callback, path, reindex);
                break;
            case 7 :
                WikiXmlLoader wstLoader;
                wstLoader = new WikiXmlLoader(baseDir, uniqueName,
                    new DictionaryWriter(fileString, "fdblite.properties"),
                            preserve, callback);
                path = wstLoader.loadDump(source, info, false);
                AbstractFdiCallback.finish(wstLoader, callback, path, reindex);
                break;
            case 6 :
                TextDictionaryBuilder txtLoader;
                txtLoader = new TextDictionaryBuilder(baseDir,
                    uniqueName, new DictionaryWriter(fileString,
                            "fdblite.properties"), preserve, callback);
                path = txtLoader.load(source, info);
                AbstractFdiCallback.finish(txtLoader, callback, path, reindex);
                break;
            case 5 :
                StarDictLoader sdtLoader;
                sdtLoader = new StarDictLoader(baseDir, uniqueName,
                    new DictionaryWriter(fileString, "fdblite.properties"),
                            preserve, callback);
                path = sdtLoader.loadStarDict(source, info, true);
                AbstractFdiCallback.finish(sdtLoader, callback, path, reindex);
                break;
            case 8 :
                DictionaryBuilder spchecker;
                spchecker = new DictionaryBuilder(fileString);
                // the companion .dic file next to the source
                String file = source.getName();
                // "en_US.aff" pairs with "en_US.dic" in the same folder. A name without a dot
                // makes substring throw.
                String ext = file.substring(0, file.lastIndexOf("."));
                File comparison = new File(source.getParent(), ext + ".dic");
                File[] coprime = new File[] {
                    comparison
                };
                String folder = spchecker.buildDictionary(
                        source, coprime, callback);
                // Format 8 reports its result directly and never goes through finish.
                if(folder != null) {
                    callback.onHeadword(folder);
                }
                else {
                    callback.onError(spchecker.errorMessage);
                }
                break;
            default :
                // Unknown formats still report an error, so a running batch advances.
                callback.onError("Unrecognized Dictionary Format");
                break;
        }
    }

}
