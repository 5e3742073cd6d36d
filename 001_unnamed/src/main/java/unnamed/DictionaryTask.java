/*
 * Runs one of several dictionary jobs, selected by type, on whatever thread executes it. The jobs
 * are: formatting an entry, listing network servers, adding a dictionary to the active profile,
 * locating index or source files, switching profiles, turning tagged text into plain text,
 * reporting read progress, and splitting a large XML file into parts. What callback, target and
 * dictionaryId mean changes from branch to branch, so each branch casts them to the types it
 * needs. Results go back through the callback, through the store's showError, or as follow-up
 * tasks posted to the main thread.
 */
package unnamed;

import com.miroro.fora.ForaDictionary;
import com.miroro.fora.TextExportListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.regex.Matcher;

public final class DictionaryTask implements Runnable {
    /**
     * Picks the branch in run: 8 splits a file, and any value not listed there reports read
     * progress.
     */
    public final int type;
    /**
     * Receives the results and is cast differently in each branch, so the object passed in must
     * match what that branch expects.
     */
    public final Object callback;
    /**
     * Usually the DictionaryStore; for 7 a TextExportListener, for 8 the File to split, and for
     * unlisted types a CountingInputStream.
     */
    public final Object target;
    /**
     * A dictionary or profile id in most branches, the value given to postDeferredTask for 7, the
     * maximum part size in bytes for 8, and the expected total byte count for unlisted types.
     */
    public final long dictionaryId;


        @Override
        public final void run() {
            switch (this.type) {
                case 0: {
                    long id = this.dictionaryId;
                    ActivityHolder cb = (ActivityHolder) this.callback;
                    DictionaryStore store = (DictionaryStore) this.target;
                    String text = DictionaryStore.formatEntry(store.findEntry(id), true, true);
                    cb.setResult(text);
                    return;
                }
                case 1: {
                    DictionaryEntry entry1 = ((DictionaryStore) this.target).findEntry(this.dictionaryId);
                    // Only network dictionaries get an answer: an available one returns its raw
                    // server listing and an unavailable one returns null. Any other entry gets no
                    // callback at all.
                    if (entry1 instanceof NetworkDictionary) {
                        if (((NetworkDictionary) entry1).isAvailable()) {
                            ((ActivityHolder) this.callback).setResult((String) ((NetworkDictionary) entry1).connection.showServers().raw);
                            return;
                        }

                        ((ActivityHolder) this.callback).setResult(null);
                        return;
                    }
                    return;
                }
                case 2: {
                    long id1 = this.dictionaryId;
                    DictManCallbacks cb1 = (DictManCallbacks) this.callback;
                    DictionaryStore store1 = (DictionaryStore) this.target;
                    // The id must first be among the store's active ids and must then be absent
                    // from the active profile. Each failed check ends with a message through
                    // showError instead of a callback.
                    store1.ensureLoaded();
                    store1.loadDictionaries();
                    long[] activeIds = store1.getActiveIds();
                    boolean found = false;

                    for (int i = 0; i < activeIds.length; i++) {
                        if (activeIds[i] == id1) {
                            found = true;
                        }
                    }

                    if (!found) {
                        store1.showError("Dictionary not found");
                    } else {
                        Profile activeProfile = store1.getActiveProfile();
                        found = false;

                        for (int i = 0; i < activeProfile.dictionaryIds.length; i++) {
                            if (activeProfile.dictionaryIds[i] == id1) {
                                found = true;
                            }
                        }

                        if (found) {
                            store1.showError("Dictionary already in profile");
                        } else {
                            // After adding, the list is reloaded before formatting, so the details
                            // are read back from the store. They reach the callback's activity on
                            // the main thread as a type 27 DictionaryTask2.
                            store1.addToProfile(id1);
                            store1.loadDictionaries();
                            String details = DictionaryStore.formatEntry(store1.findEntry(id1), true, true);
                            cb1.activity.app.postToMain(new DictionaryTask2(cb1, details, 27, false));
                        }
                    }

                    return;
                }
                case 3: {
                    long id2 = this.dictionaryId;
                    PositionListener cb2 = (PositionListener) this.callback;
                    DictionaryStore store2 = (DictionaryStore) this.target;
                    // The second argument is the store's cancellation state for this id, computed
                    // on the thread running this task.
                    cb2.onSeekRequested(id2, DictionaryStore.isCancelled(store2, id2));
                    return;
                }
                case 4: {
                    long id = this.dictionaryId;
                    FileCallback2 fileCallback = (FileCallback2) this.callback;
                    DictionaryStore store = (DictionaryStore) this.target;
                    store.prepareIndex();
                    File indexFile = null;
                    // index files are identified by the hash code of their path
                    search:
                    for (Object key : DictionaryStore.indexFiles.keySet()) {
                        ArrayList files = (ArrayList) DictionaryStore.indexFiles.get(key);
                        int i = 0;

                        for (int size = files.size(); i < size; ++i) {
                            String path = (String) files.get(i);
                            // String.hashCode returns an int, so only ids within int range can
                            // match here. The first match ends both loops through the labelled
                            // break.
                            if (path.hashCode() == id) {
                                indexFile = new File(path);
                                break search;
                            }
                        }
                    }

                    // When no listed path matches, only a LocalDictionary whose getIndexFile is
                    // not null is accepted. Everything else shows "Invalid dictionary".
                    if (indexFile != null) {
                        fileCallback.onFileSelected(indexFile);
                    } else {
                        DictionaryEntry entry = store.findEntry(id);
                        if (entry instanceof LocalDictionary) {
                            File file = ((LocalDictionary) entry).getIndexFile();
                            if (file != null) {
                                fileCallback.onFileSelected(file);
                                return;
                            }

                            store.showError("Invalid dictionary");
                            return;
                        }

                        store.showError("Invalid dictionary");
                    }

                    return;
                }
                case 5: {
                    long id = this.dictionaryId;
                    FileCallback3 fileCallback = (FileCallback3) this.callback;
                    DictionaryStore store = (DictionaryStore) this.target;
                    DictionaryEntry entry = store.findEntry(id);
                    if (entry instanceof LocalDictionary) {
                        // The dictionary's source root is passed on cast to File, so it must be a
                        // File.
                        fileCallback.onFile((File) ((LocalDictionary) entry).source.root);
                        return;
                    }

                    store.showError("Invalid dictionary");
                    return;
                }
                case 6: {
                    long id = this.dictionaryId;
                    ForaDispatcher dispatcher = (ForaDispatcher) this.callback;
                    DictionaryStore store = (DictionaryStore) this.target;
                    // indexOfProfile returns -1 for an unknown id. An id that is already the
                    // active profile index skips saving and only reports that it is active.
                    int index = store.indexOfProfile(id);
                    if (index == -1) {
                        dispatcher.onTextResult("Profile not found");
                        return;
                    }

                    // Switching saves the store, posts refreshed info through the store's handler,
                    // then routes the new profile name by dispatcher.kind. Kind 5 posts the name
                    // to the main thread in a DictionaryTask6, kind 7 refreshes the dictionary
                    // loader, and other kinds post a type 11 ForaTask.
                    if (store.profileIndex != index) {
                        store.setProfileIndex(index);
                        store.save();
                        EntryInfo info = DictionaryStore.buildInfo(store);
                        store.handler.post(new DictionaryTask2(store, info, 7, false));
                        String profileName = store.getActiveProfile().name;
                        switch (dispatcher.kind) {
                            case 5:
                                ((ForaDictionary) ((RequestCallback) ((TaskDispatcher) ((ForaDispatcher) dispatcher.target).target).owner).target).app.postToMain(new DictionaryTask6(dispatcher, profileName, 0));
                                return;
                            case 7:
                                ((SuggestionTask) ((ProfileResultHandler) ((ForaDispatcher) ((ForaTask) ((ForaTask) dispatcher.target).payload).payload).target).dispatcher.owner).dictionary.app.dictionaryLoader.refresh();
                                return;
                            default:
                                ((SuggestionTask) ((ProfileResultHandler) dispatcher.target).dispatcher.owner).dictionary.app.postToMain(new ForaTask(11, dispatcher));
                                return;
                        }
                    }

                    dispatcher.onTextResult("Profile already active");
                    return;
                }

                case 7: {
                    ForaDictionary dictionary = ((TextExportListener) this.target).dictionary;
                    String body = (String) this.callback;

                    try {
                        // Each TAG_PATTERN match is replaced by its first captured group, while
                        // the text between matches is copied unchanged. The builder starts at
                        // twice the input length to limit resizing.
                        Matcher matcher = DictionaryStore.TAG_PATTERN.matcher(body);
                        int length = body.length();
                        StringBuilder builder = new StringBuilder(length * 2);
                        int start = 0;

                        while (matcher.find()) {
                            builder.append(body.substring(start, matcher.start()));
                            builder.append(matcher.group(1));
                            start = matcher.end();
                        }

                        builder.append(body.substring(start));
                        // The rewritten markup is converted to plain text and posted to the main
                        // thread. Any exception here drops that message silently.
                        String text = Preconditions.htmlToText(builder.toString());
                        dictionary.app.postToMain(new MessageTask(28, this, text));
                    } catch (Exception ignored) {
                    }

                    // Runs even when the conversion above throws an exception, so the deferred
                    // task keyed by dictionaryId is still posted.
                    dictionary.app.postDeferredTask(this.dictionaryId);
                    return;
                }
                // Type 8 leaves the switch and falls through to the file-splitting code below;
                // every other case returns from inside the switch.
                case 8:
                    break;
                default: {
                    MultiWrapper cb = (MultiWrapper) this.callback;
                    CountingInputStream pis = (CountingInputStream) this.target;
                    // Percentage of bytes read against the expected total, with Math.max guarding
                    // a zero total. For example, 250 of 1000 bytes gives 25, and a total of 0
                    // divides by 1.
                    int pct = (int) (pis.bytesRead * 100L / Math.max(1L, this.dictionaryId));
                    cb.onRankerError(pct, null);
                    return;
                }
            }

            // Splits the XML file in target into numbered part files. Each part holds the shared
            // header, one consecutive run of "page" content and the shared trailer.
            ArrayList<Long[]> parts = new ArrayList<Long[]>(32);
            // A random id, registered in ACTIVE_IDS under LOCK, identifies this run to
            // onTaskStarted, isCancelled, copyRange and the final callbacks. It is removed again
            // after the final callback.
            long id = Preconditions.getRandom().nextLong();
            synchronized (StreamUtils.LOCK) {
                StreamUtils.ACTIVE_IDS.add(id);
            }

            File outputDir = null;
            String error = null;
            RandomAccessFile raf = null;
            BufferedOutputStream bos = null;
            try {
                MultiWrapper cb = (MultiWrapper) this.callback;
                cb.onTaskStarted(id, new IdRunnable(6, id));
                cb = (MultiWrapper) this.callback;
                cb.onRankerError(0, null);
                File source = (File) this.target;
                long fileSize = source.length();
                char[] key = "page".toCharArray();
                source = (File) this.target;
                raf = new RandomAccessFile(source, "r");
                cb = (MultiWrapper) this.callback;
                cb.onRankerError(0, "Analyzing file");
                // first comes from a search starting at offset 0 and last from a search starting
                // at the final byte. Bytes before first form the header and bytes from last to the
                // end form the trailer; both are copied into every part.
                long first = StreamUtils.findTagOffset(raf, fileSize, 0L, key, false, false);
                long last = StreamUtils.findTagOffset(raf, fileSize, fileSize - 1L, key, true, true);
                if (first == -1L || last == -1L) {
                    throw new RuntimeException("Unknown file format");
                }

                // Parts are consecutive ranges [pos, end) running from first up to last. For
                // example, with first 100, last 9000 and dictionaryId 4000, the first search
                // starts at 4100. Requiring end > pos keeps every part non-empty and stops the
                // loop from stalling.
                long pos = first;
                while (pos < last) {
                    // for this task the long argument is the maximum part size
                    long partEnd = Math.min(pos + this.dictionaryId, last);
                    long end = StreamUtils.findTagOffset(raf, fileSize, partEnd, key, true, true);
                    if (end <= pos) {
                        throw new RuntimeException("Invalid part size");
                    }

                    parts.add(new Long[]{pos, end});
                    pos = end;
                }

                // An empty list means first was not before last, so there is no page content
                // between header and trailer.
                if (parts.size() == 0) {
                    throw new RuntimeException("Unknown file format");
                }

                cb = (MultiWrapper) this.callback;
                cb.onRankerError(0, "Creating output directory");
                String parent = ((File) this.target).getParent();
                String baseName = FileUtils.sanitize(((File) this.target).getName());
                outputDir = new File(parent, baseName);
                // pick the first name that does not exist yet
                for (int dirIndex = 1; outputDir.exists(); dirIndex++) {
                    String newName = baseName + " (" + dirIndex + ")";
                    outputDir = new File(parent, newName);
                }

                if (!outputDir.mkdirs()) {
                    throw new RuntimeException("Can't create output directory: " + outputDir.getAbsolutePath());
                }

                // A single 1 MiB buffer is reused by every copyRange call for all parts.
                byte[] buffer = new byte[1048576];
                int total = parts.size();
                for (int p = 0; p < total; ++p) {
                    cb = (MultiWrapper) this.callback;
                    String status = "Copying new files " + (p + 1) + "/" + total;
                    // Whole percents are reported before and after each part. With 4 parts the
                    // values before the copies are 0, 25, 50 and 75, and after them 25, 50, 75 and
                    // 100.
                    cb.onRankerError(p * 100 / total, status);
                    // Cancellation is checked once per part, before that part's file is opened;
                    // the run id is also handed to copyRange.
                    if (StreamUtils.isCancelled(id)) {
                        throw new RuntimeException("Cancelled");
                    }

                    Long[] range = parts.get(p);
                    String partFileName = baseName + "-p" + (p + 1) + ".xml";
                    File partFile = new File(outputDir, partFileName);
                    // Closes a stream left open from an earlier part before opening the next one.
                    if (bos != null) {
                        bos.close();
                    }

                    // each part gets the file header, its own page range and the file trailer
                    bos = new BufferedOutputStream(new FileOutputStream(partFile), 8 * 1024 * 1024);
                    StreamUtils.copyRange(raf, 0L, first, bos, buffer, id);
                    StreamUtils.copyRange(raf, range[0].longValue(), range[1].longValue(), bos, buffer, id);
                    StreamUtils.copyRange(raf, last, fileSize, bos, buffer, id);
                    bos.close();
                    bos = null;
                    cb = (MultiWrapper) this.callback;
                    cb.onRankerError((p + 1) * 100 / total, null);
                }

                cb = (MultiWrapper) this.callback;
                cb.onRankerError(100, null);
            }
            catch (Exception ex) {
                // The message, or the exception itself when it has none, becomes the reported
                // error either way. Only exceptions that are not runtime exceptions print a
                // stack trace.
                if (ex instanceof RuntimeException) {
                    error = ex.getMessage();
                } else {
                    ex.printStackTrace();
                    error = ex.getMessage();
                }
                // A null message falls back to toString, so error is non-null for every caught
                // exception. That is what selects the cleanup and the callback below.
                if (error == null) {
                    error = ex.toString();
                }
            }
            finally {
                if (raf != null) {
                    try {
                        raf.close();
                    }
                    catch (Exception ignored3) {
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    }
                    catch (Exception ignored2) {
                    }
                }
                // A failed run deletes the output directory together with any part files already
                // written, so no partial split remains.
                if (error != null && outputDir != null) {
                    FileUtils.deleteRecursively(outputDir);
                }
            }

            MultiWrapper cb = (MultiWrapper) this.callback;
            // Success and failure go to different callbacks, both keyed by the run id.
            if (error == null) {
                cb.updateDurationReceived(id);
            } else {
                cb.onInitialized(id, error);
            }

            // Unregisters the id under the same LOCK used when it was registered.
            synchronized (StreamUtils.LOCK) {
                StreamUtils.ACTIVE_IDS.remove(id);
                return;
            }
        }

    /**
     * The three constructors differ only in parameter order and declared types. Each stores its
     * arguments unchanged, and action becomes type.
     */
    public DictionaryTask(final DictionaryStore store, final long dictionaryId, final Object activityHolder, final int action) {
        this.type = action;
        this.target = store;
        this.dictionaryId = dictionaryId;
        this.callback = activityHolder;
    }

    public DictionaryTask(final DictionaryTaskCallback callback, final Object target, final long id, final int action) {
        this.type = action;
        this.callback = callback;
        this.target = target;
        this.dictionaryId = id;
    }

    public DictionaryTask(final Object target, final Object callback, final long id, final int action) {
        this.type = action;
        this.target = target;
        this.callback = callback;
        this.dictionaryId = id;
    }

}
