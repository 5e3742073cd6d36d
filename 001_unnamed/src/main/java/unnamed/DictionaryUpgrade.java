/*
 * Runs one of two jobs chosen by kind: showing a toast, or building a dictionary search index from
 * a tab-separated source file. The indexing job registers a random task id in SharedLock.active
 * and reads the file line by line. For each headword it writes keys for the folded form, tokens,
 * inner suffixes, word-character form and metaphone codes; in FTS mode it instead writes a key for
 * each word of the rendered entry. Every key carries its line's byte offset. It then calls process
 * on the writer, reports success or the error text through ProgressCallback, and unregisters the
 * id.
 */
package unnamed;

import android.widget.Toast;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.kernel.indexer.IndexBuilder;
import com.miroro.fora.libs.ASCIIFolder;
import com.miroro.fora.libs.DoubleMetaphone;

import com.miroro.fora.DictionaryWriter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class DictionaryUpgrade implements Runnable {
    /**
     * Holds the ForaApplication for kind 0 and the source File for kind 1; run casts it according
     * to kind.
     */
    public final Object firstArg;
    public final int kind;
    /**
     * For kind 0 this picks a long or short toast; for kind 1 it selects full-text indexing
     * instead of headword keys.
     */
    public final boolean createFts;
    /**
     * Holds the toast text for kind 0 and the ProgressCallback for kind 1.
     */
    public final Object secondArg;

    public DictionaryUpgrade(ForaApplication foraApplication, String message, boolean first) {
        this.kind = 0;
        this.firstArg = foraApplication;
        this.secondArg = message;
        this.createFts = first;
    }

    public DictionaryUpgrade(ProgressCallback options, File sourceFile, boolean second) {
        this.kind = 1;
        this.secondArg = options;
        this.firstArg = sourceFile;
        this.createFts = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                try {
                    // true maps to Toast.LENGTH_LONG (1) and false to LENGTH_SHORT (0); exceptions
                    // from the toast are printed, not rethrown.
                    Toast.makeText((ForaApplication) this.firstArg, (String) this.secondArg, this.createFts ? 1 : 0).show();
                    return;
                } catch (Exception ex) {
                    System.err.println(ex);
                    return;
                }
            default:
                // The id enters the shared active set under SharedLock.lock before any callback
                // runs, and leaves it only after the outcome is reported; every cancellation check
                // uses this id.
                long taskId = Preconditions.getRandom().nextLong();
                synchronized (SharedLock.lock) {
                    SharedLock.active.add(Long.valueOf(taskId));
                }
                ((ProgressCallback) this.secondArg).onTaskStarted(taskId, new IdRunnable(4, taskId));
                String errorMessage;
                DictionaryWriter index = null;
                BufferedInputStream bufferedInputStream = null;
                try {
                    // Lowercasing with Locale.ENGLISH keeps the comparison independent of the
                    // default locale; only an "en" source language enables the metaphone keys.
                    boolean englishSource = "en".equals(SharedLock.readProperty(((File) this.firstArg).getParentFile(), "sourceLanguage").toLowerCase(Locale.ENGLISH));
                    Locale targetLocale = Locale.forLanguageTag(SharedLock.readProperty(((File) this.firstArg).getParentFile(), "targetLanguage"));
                    // The dictionary is opened only in FTS mode, where each headword's entry is
                    // rendered from it; if it cannot load its properties or is not available, the
                    // job fails.
                    LocalDictionary dictionary = this.createFts ? new LocalDictionary(new FullTextIndex(((File) this.firstArg).getParent(), true)) : null;
                    if (dictionary != null && (!dictionary.loadProperties() || !dictionary.isAvailable())) {
                        throw new RuntimeException("Failed to initialize dictionary");
                    }
                    // Clamped to at least 1 so the percent computation cannot divide by zero on an
                    // empty file.
                    long max = Math.max(1L, ((File) this.firstArg).length());
                    String[] defaults = DictionaryWriter.EMPTY_VALUES;
                    index = new DictionaryWriter(((File) this.firstArg).getParent(), null, this.createFts ? FullTextIndex.TEXT_FILES : FullTextIndex.EMPTY_DICT_NAMES);
                    ((ProgressCallback) this.secondArg).onRankerError(0, "Starting");
                    // onRankerError serves as the status channel throughout: it takes a percent
                    // plus optional text, and null text marks a plain progress update.
                    if (!index.isOpen()) {
                        throw new RuntimeException("Initialization failed");
                    }
                    // Offsets and the loop limit are ints, so larger files are refused before any
                    // reading starts.
                    if (((File) this.firstArg).length() > 2147483647L) {
                        throw new RuntimeException("Index file too large, max: 2GB");
                    }
                    bufferedInputStream = new BufferedInputStream(new FileInputStream((File) this.firstArg));
                    ((ProgressCallback) this.secondArg).onRankerError(0, this.createFts ? "Creating FTS indexes" : "Upgrading");
                    // Each line, newline included, has to fit in these 4096 bytes.
                    byte[] lineBuffer = new byte[4096];
                    // The loop continues while a line starts before the last byte. For example, a
                    // 10-byte file with lines of 6 and 4 bytes gives limit 9 and line starts 0 and
                    // 6, so both lines are processed.
                    int limit = (int) ((File) this.firstArg).length() - 1;
                    long bytesDone = 0L;
                    int lineCount = 0;
                    int position = 0;
                    while (position < limit) {
                        int lineLength = 0;
                        int read;
                        // Read one line up to and including the newline
                        while (true) {
                            read = bufferedInputStream.read();
                            if (read == -1) {
                                break;
                            }
                            int nextLength = lineLength + 1;
                            lineBuffer[lineLength] = (byte) read;
                            if (read == 10) {
                                lineLength = nextLength;
                                break;
                            }
                            lineLength = nextLength;
                        }
                        // End of input ends the whole scan, so a final line without a newline is
                        // not indexed.
                        if (read == -1) {
                            break;
                        }
                        // lineLength - 1 drops the trailing newline (byte 10) before UTF-8
                        // decoding.
                        String line = new String(lineBuffer, 0, lineLength - 1, "UTF-8");
                        new ArrayList(8);
                        new ArrayList(8);
                        // Lines take the form headword TAB field TAB field; with fewer than two
                        // tabs, an indexOf yields -1 and substring throws, which fails the job.
                        int firstTab = line.indexOf("\t");
                        int secondStart = firstTab + 1;
                        int secondTab = line.indexOf("\t", secondStart);
                        String headword = line.substring(0, firstTab);
                        IndexBuilder.decodeBase64(line.substring(secondStart, secondTab));
                        IndexBuilder.decodeBase64(line.substring(secondTab + 1));
                        // Headword mode: each key kind has its own FixedEntry code (2 folded
                        // headword, 3 and 4 word-character form and its fold, 5 tokens and
                        // suffixes, 6 folded tokens, 7 metaphone).
                        if (!this.createFts) {
                            String folded = ASCIIFolder.fold(headword);
                            if (!headword.equals(folded)) {
                                index.writeEntry(folded, new FixedEntry(position, 2, 255).toBytes());
                            }
                            char[] specials = TextUtil.regexSpecials;
                            boolean hasNonWordChar = false;
                            // Token, suffix and word-character keys are produced only for
                            // headwords that contain a non-word character.
                            for (int k = 0; k < headword.length(); k++) {
                                if (TextUtil.isNonWordChar(headword.charAt(k))) {
                                    hasNonWordChar = true;
                                    break;
                                }
                            }
                            if (hasNonWordChar) {
                                ArrayList tokens = TextUtil.tokenize(headword);
                                if (tokens.size() != 0) {
                                    // This list runs parallel to tokens: token k gets weight k and
                                    // each later-appended suffix gets 255; every other key kind
                                    // uses 255.
                                    ArrayList weights = new ArrayList(tokens.size() * 2);
                                    for (int k = 0; k < tokens.size(); k++) {
                                        weights.add(Integer.valueOf(k));
                                    }
                                    // Suffixes of the headword starting at an inner token
                                    ArrayList suffixes = new ArrayList(tokens.size());
                                    Iterator it = tokens.iterator();
                                    while (it.hasNext()) {
                                        // Only the first occurrence is found. A start of 0 (the
                                        // leading token) or -1 (token not found verbatim) adds
                                        // nothing, and neither does a suffix equal to an existing
                                        // token. If tokenize gave [ice, cream, cone] for "ice
                                        // cream cone", only "cream cone" would be added.
                                        int tokenStart = headword.indexOf((String) it.next());
                                        if (tokenStart > 0) {
                                            String suffix = headword.substring(tokenStart);
                                            if (!tokens.contains(suffix)) {
                                                suffixes.add(suffix);
                                            }
                                        }
                                    }
                                    if (suffixes.size() != 0) {
                                        Iterator suffixIterator = suffixes.iterator();
                                        while (suffixIterator.hasNext()) {
                                            tokens.add((String) suffixIterator.next());
                                            weights.add(255);
                                        }
                                    }
                                    // Each key is written with its weight, and written again in
                                    // folded form with the same weight when folding changes it.
                                    for (int k = 0; k < tokens.size(); k++) {
                                        String token = (String) tokens.get(k);
                                        int weight = ((Integer) weights.get(k)).intValue();
                                        index.writeEntry(token, new FixedEntry(position, 5, weight).toBytes());
                                        String foldedToken = ASCIIFolder.fold(token);
                                        if (!token.equals(foldedToken)) {
                                            int foldedWeight = ((Integer) weights.get(k)).intValue();
                                            index.writeEntry(foldedToken, new FixedEntry(position, 6, foldedWeight).toBytes());
                                        }
                                    }
                                    String wordChars = TextUtil.keepWordChars(headword);
                                    if (wordChars.length() != 0) {
                                        index.writeEntry(wordChars, new FixedEntry(position, 3, 255).toBytes());
                                        String foldedWordChars = ASCIIFolder.fold(wordChars);
                                        if (!wordChars.equals(foldedWordChars)) {
                                            index.writeEntry(foldedWordChars, new FixedEntry(position, 4, 255).toBytes());
                                        }
                                    }
                                }
                            }
                            // Both metaphone codes use kind 7; the alternate may be null and is
                            // checked for that, while the primary is checked only for emptiness.
                            if (englishSource) {
                                String[] metaphone = DoubleMetaphone.metaphone(headword);
                                if (metaphone != null) {
                                    String primary = metaphone[0];
                                    if (primary.length() != 0) {
                                        index.writeEntry(primary, new FixedEntry(position, 7, 255).toBytes());
                                    }
                                    String alternate = metaphone[1];
                                    if (alternate != null && alternate.length() != 0) {
                                        index.writeEntry(alternate, new FixedEntry(position, 7, 255).toBytes());
                                    }
                                }
                            }
                        } else {
                            String rendered = LocalDictionary.renderLookup(dictionary, headword);
                            char[] specials = TextUtil.regexSpecials;
                            Iterator wordIterator = TextUtil.tokenize(Preconditions.htmlToText(rendered)).iterator();
                            int wordIndex = 0;
                            while (wordIterator.hasNext()) {
                                // Words come from the entry after it is rendered to HTML,
                                // converted to text and tokenized; each is then lowercased in the
                                // target-language locale.
                                String word = ((String) wordIterator.next()).toLowerCase(targetLocale);
                                String foldedWord = ASCIIFolder.fold(word);
                                // The 6-byte record holds the line offset as value and the word's
                                // index within the entry as weight.
                                FixedRecord fixedRecord = new FixedRecord();
                                fixedRecord.value = position;
                                fixedRecord.weight = wordIndex;
                                byte[] record = new byte[6];
                                fixedRecord.writeInt(record, 0);
                                if (word.equals(foldedWord)) {
                                    index.writeEntry(word, record);
                                } else {
                                    // A word that folding changes is written once, under both
                                    // spellings.
                                    index.writeRecord(new String[]{word, foldedWord}, record);
                                }
                                wordIndex++;
                            }
                        }
                        bytesDone += (long) lineLength;
                        int nextLineCount = lineCount + 1;
                        if (lineCount % 1000 == 0) {
                            ((ProgressCallback) this.secondArg).onRankerError((int) ((100L * bytesDone) / max), null);
                            // Cancellation is thrown as an exception so it follows the ordinary
                            // failure path, with "Cancelled" as the message.
                            if (SharedLock.isCancelled(taskId)) {
                                throw new RuntimeException("Cancelled");
                            }
                        }
                        position += lineLength;
                        lineCount = nextLineCount;
                    }
                    if (dictionary != null) {
                        dictionary.flush();
                    }
                    ((ProgressCallback) this.secondArg).onRankerError(0, "Sorting");
                    // The predicate ignores its argument and polls cancellation for this task's
                    // id.
                    index.process(progress -> SharedLock.isCancelled(taskId));
                    ((ProgressCallback) this.secondArg).onRankerError(100, "Finalizing");
                    errorMessage = null;
                } catch (Exception ex) {
                    // On failure the writer is flushed rather than processed, and a null exception
                    // message falls back to toString.
                    if (index != null) {
                        index.flush();
                    }
                    errorMessage = ex.getMessage() != null ? ex.getMessage() : ex.toString();
                    System.out.println(ex.toString());
                } finally {
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                ProgressCallback listener = (ProgressCallback) this.secondArg;
                // Exactly one callback fires: updateDurationReceived signals success, and
                // onInitialized carries the failure text.
                if (errorMessage == null) {
                    listener.updateDurationReceived(taskId);
                } else {
                    listener.onInitialized(taskId, errorMessage);
                }
                synchronized (SharedLock.lock) {
                    SharedLock.active.remove(Long.valueOf(taskId));
                }
                return;
        }
    }
}
