/*
 * Converts one dictionary file into a fresh target folder; convert is the entry point and returns
 * null on success or an error text. A Hunspell .aff with its .dic is copied as it is. For any
 * other file, a DictionaryInfo is filled from the file name or from the user's answers in props,
 * and DictionaryFormats.detectFormat picks the path: 5 the StarDict reader, 6 DSL, 3 XDXF, 2, 4
 * and 7 the loaders, anything else unsupported. Each path writes through a DictionaryWriter for
 * fdblite.properties in the target folder. Progress and cancellation go through the
 * DictionaryTask5 listener.
 */
package unnamed;

import com.miroro.fora.DictionaryWriter;
import com.miroro.fora.LoadCallback;
import com.miroro.fora.StardictBuilder;
import com.miroro.fora.TabLoader;
import com.miroro.fora.WikiXmlLoader;
import com.miroro.fora.kernel.indexer.IndexBuilder;
import android.util.Xml;

import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Converts one dictionary file into dict.index, dict.data and fdblite.properties in a folder, as
 * the desktop converter writes them. StarDict, DSL and XDXF go through the app's own readers;
 * tab-separated text, dictd and MediaWiki dumps through the converter's loaders; a Hunspell .aff
 * with its .dic is copied as it is.
 */
final class DictionaryImporter {
    /**
     * The class holds static helpers only and has no instances.
     */
    private DictionaryImporter() {
    }

    /** A dictionary being converted; the readers report progress and cancellation through it. */
    private static final class Builder extends IndexBuilder {
        /**
         * IndexBuilder takes the parent folder and the folder name apart: for "/dicts/words" they
         * are "/dicts" and "words".
         */
        Builder(File dir, DictionaryTask5 listener) {
            super(dir.getParent(), dir.getName(), new DictionaryWriter(dir.getAbsolutePath(), "fdblite.properties"), listener);
        }
    }

    /** Converts file into dir; returns null when done, else the error. */
    static String convert(File file, BackgroundTask props, DictionaryTask5 listener, File dir) throws Exception {
        // The Hunspell test runs before format detection. The .dic is found by replacing the last
        // extension, so "en_US.aff" brings "en_US.dic" along.
        if (DictionaryStore.FILE_FILTER.accept(file)) {
            FileUtils.copyFile(file, new File(dir, file.getName()));
            File dic = new File(file.getParentFile(), DictionaryBase.stripExtensions(1, file.getName()) + ".dic");
            FileUtils.copyFile(dic, new File(dir, dic.getName()));
            return null;
        }
        com.miroro.fora.DictionaryInfo info = new com.miroro.fora.DictionaryInfo();
        // Without props, the name is the file name less its last extension, and the description
        // and locales keep their defaults.
        info.name = DictionaryBase.stripExtensions(1, file.getName());
        if (props != null) {
            // props carries the name in value, the description in extra, and the source and target
            // language tags in extra2 and extra3.
            info.name = (String) props.value;
            info.description = (String) props.extra;
            info.sourceLocale = Locale.forLanguageTag((String) props.extra2);
            info.targetLocale = Locale.forLanguageTag((String) props.extra3);
            DictionaryStore store = (DictionaryStore) props.owner;
            // The encoding from the conversion dialog is used only when the owning store has one
            // picked; otherwise info.encoding keeps its default.
            if (store != null && store.encodingChoice != null && store.encodingChoice.encoding != null) {
                info.encoding = store.encodingChoice.encoding;
            }
        }
        // Progress is reset to 0 with the file name before detection and reading start.
        listener.reportProgress(0, "Converting " + file.getName());
        // convertWithLoader runs detection again on the same file to choose among 2, 4 and 7.
        switch (DictionaryFormats.detectFormat(file)) {
            case 5: {
                StarDictReader reader = new StarDictReader(dir.getParent(), dir.getName(),
                        new DictionaryWriter(dir.getAbsolutePath(), "fdblite.properties"), listener);
                // A null result from load is a failure, reported with the reader's message or the
                // generic text.
                return reader.load(file, info) != null ? null : error(reader.errorMessage);
            }
            case 6:
                return convertDsl(file, info, listener, dir);
            case 3:
                return convertXdxf(file, listener, dir);
            case 2:
            case 4:
            case 7:
                return convertWithLoader(file, info, listener, dir);
            default:
                return "Unsupported dictionary format: " + file.getName();
        }
    }

    /**
     * A reader may fail without a message. Because convert's null means done, a missing message
     * must become "Conversion failed" so the failure is not read as success.
     */
    private static String error(String message) {
        return message != null ? message : "Conversion failed";
    }

    /** DSL: a headword line, then its indented definition lines, after the '#' header. */
    private static String convertDsl(File file, com.miroro.fora.DictionaryInfo info, DictionaryTask5 listener, File dir)
            throws Exception {
        DictionaryIndexer indexer = new DictionaryIndexer(dir.getParent(), dir.getName(),
                new DictionaryWriter(dir.getAbsolutePath(), "fdblite.properties"), listener);
        // A true result from tryCommit is treated as failure before any reading, with the
        // indexer's message.
        if (indexer.tryCommit()) {
            return error(indexer.errorMessage);
        }
        String charset = dslCharset(file, info.encoding);
        // A ".dz" file is read through the gzip decoder, since dictzip files are gzip-compatible;
        // the flag also goes to parseFile.
        boolean gz = file.getName().toLowerCase(Locale.ENGLISH).endsWith(".dz");
        indexer.dbName = info.name;
        indexer.dbDescription = info.description;
        indexer.sourceLocale = info.sourceLocale;
        indexer.targetLocale = info.targetLocale;
        indexer.parseFile(file, charset, gz);
        // The total is kept at least 1 so an empty file does not give a zero total.
        indexer.bytesTotal = Math.max(1L, file.length());
        indexer.pendingKeys = new ArrayList();
        indexer.pendingDefinition = new StringBuilder();
        // This counts definition blocks flushed, not headwords.
        int articles = 0;
        try (InputStream fileIn = new FileInputStream(file);
             InputStream raw = gz ? new GzipCompressorInputStream(fileIn) : fileIn;
             BufferedReader in = new BufferedReader(new InputStreamReader(raw, charset), 32768)) {
            String line;
            boolean inDefinition = false;
            while ((line = in.readLine()) != null) {
                // Progress advances by characters plus one for the line break, so a 10-character
                // line counts 11. With UTF-16 or compressed input this is not the byte count, and
                // progress against file.length() is approximate.
                indexer.advanceProgress(line.length() + 1, false);
                // Java's UTF-8 decoder keeps a UTF-8 byte order mark as U+FEFF, so it is stripped
                // here.
                if (line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
                // '#' lines and blank lines are skipped anywhere in the file, not only at the top,
                // and a blank line does not end an article.
                if (line.startsWith("#") || line.trim().length() == 0) {
                    continue;
                }
                if (DictionaryIndexer.isIndented(line)) {
                    // Definition lines are trimmed and joined with '\n' into the pending
                    // definition.
                    indexer.pendingDefinition.append(line.trim()).append('\n');
                    inDefinition = true;
                } else {
                    // A headword line after definition lines closes the previous article. Headword
                    // lines in a row share the next definition: "color", "colour", then an
                    // indented "shade" give one article with two keys.
                    if (inDefinition) {
                        indexer.flushEntry();
                        articles++;
                        inDefinition = false;
                    }
                    indexer.pendingKeys.add(line.trim());
                }
            }
            // The last article has no headword after it, so it is flushed here.
            if (inDefinition) {
                indexer.flushEntry();
                articles++;
            }
        }
        indexer.sortMode = articles;
        indexer.dataFormat = "DSL";
        // A non-null result from writeDatabaseInfo marks success.
        return indexer.writeDatabaseInfo() != null ? null : error(indexer.errorMessage);
    }

    /** DSL files are mostly UTF-16 with a byte order mark; others take the chosen encoding. */
    private static String dslCharset(File file, String chosen) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            // read returns -1 at the end, so a file shorter than the mark matches none and falls
            // to the chosen encoding.
            int a = in.read(), b = in.read(), c = in.read();
            // With "UTF-16", Java reads the mark to fix the byte order and drops it.
            if ((a == 0xFF && b == 0xFE) || (a == 0xFE && b == 0xFF)) {
                return "UTF-16";
            }
            if (a == 0xEF && b == 0xBB && c == 0xBF) {
                return "UTF-8";
            }
        }
        // With no mark, the dialog's encoding is used, or UTF-8 when none was chosen.
        return chosen != null ? chosen : "UTF-8";
    }

    /** XDXF: the header names the dictionary and its languages; each ar is one article. */
    private static String convertXdxf(File file, DictionaryTask5 listener, File dir) throws Exception {
        Builder builder = new Builder(dir, listener);
        if (builder.tryCommit()) {
            return error(builder.errorMessage);
        }
        // As with DSL, the total is at least 1 byte.
        builder.bytesTotal = Math.max(1L, file.length());
        builder.dataFormat = "XDXF";
        try (ProgressInputStream progress = new ProgressInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the pull parser detect it from the XML declaration or the
            // leading bytes.
            parser.setInput(progress, null);
            ByteReader32 state = new ByteReader32();
            SyncBooleanFlag titleFlag = new SyncBooleanFlag(), keyFlag = new SyncBooleanFlag(), optFlag = new SyncBooleanFlag();
            StringBuilder nameText = new StringBuilder(), xml = new StringBuilder(), keyText = new StringBuilder(),
                    altKeyText = new StringBuilder(), description = new StringBuilder();
            ArrayList keys = new ArrayList();
            // The flags and builders live across handler runs: each XdxfHandler carries part of
            // the parse forward. The loop ends only when the shared state reports END_DOCUMENT.
            do {
                new XdxfHandler(builder, state, parser, titleFlag, nameText, xml, keys, keyFlag, keyText, altKeyText,
                        optFlag, description, progress).execute();
            } while (state.getEventType() != XmlPullParser.END_DOCUMENT);
        }
        return builder.writeDatabaseInfo() != null ? null : error(builder.errorMessage);
    }

    /** Tab-separated text, dictd and MediaWiki dumps, through the converter's loaders. */
    private static String convertWithLoader(File file, com.miroro.fora.DictionaryInfo info, final DictionaryTask5 listener,
                                            File dir) {
        // A one-element array lets the anonymous callback record the error, since captured locals
        // must be effectively final.
        final String[] failure = new String[1];
        LoadCallback callback = new LoadCallback() {
            @Override
            public void onEntry(String text, int percent) {
                listener.reportProgress(percent, text);
            }

            @Override
            public void onHeadword(String word) {
            }

            @Override
            public void onError(String error) {
                failure[0] = error;
            }

            @Override
            public boolean isCancelled() {
                return listener.isCancelled();
            }
        };
        String base = dir.getParent();
        String name = dir.getName();
        DictionaryWriter writer = new DictionaryWriter(dir.getAbsolutePath(), "fdblite.properties");
        String path;
        String error;
        // Here 2 goes to the tab loader, 4 to StardictBuilder with the chosen encoding, and every
        // other format to the MediaWiki dump loader.
        switch (DictionaryFormats.detectFormat(file)) {
            case 2: {
                TabLoader loader = new TabLoader(base, name, writer, false, callback);
                path = loader.loadTabFile(file, info);
                error = loader.getError();
                break;
            }
            case 4: {
                StardictBuilder loader = new StardictBuilder(base, name, writer, false, callback);
                path = loader.load(file, info.encoding, info);
                error = loader.getError();
                break;
            }
            default: {
                WikiXmlLoader loader = new WikiXmlLoader(base, name, writer, false, callback);
                path = loader.loadDump(file, info, false);
                error = loader.getError();
                break;
            }
        }
        // A null path means failure: the loader's own error comes first, then the one the callback
        // recorded, then the generic text.
        return path != null ? null : error(error != null ? error : failure[0]);
    }
}
