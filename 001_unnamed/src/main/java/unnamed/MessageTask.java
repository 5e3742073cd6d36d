/*
 * Runs one of many small jobs, chosen by an integer type, and each case casts the owner and
 * payload fields to the classes it expects. Some cases hand work to the dictionary store with
 * submit, enqueue or its handler, others post results back with postToMain, and the rest update
 * dialogs, toasts, views and files directly. Several cases chain by creating further MessageTask
 * instances: type 4 submits a type-7 task to the store, type 7 posts a type-3 task, type 3 submits
 * a type-8 task, and type 18 enqueues a type-20 save of the word list. A type with no case of its
 * own falls to the default branch, which shares the word list as text. The constructors check
 * nothing, so a task built with the wrong owner or payload for its type fails only when run.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Base64;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ExportMenuListener;
import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;
import com.miroro.fora.TextExportListener;
import com.miroro.fora.view.Navigator;
import com.miroro.fora.view.ToolBarButton;
import com.ngcomputing.fora.kernel.FDLibrary;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

/**
 * Fixed once built: type, owner and payload are final and are read only by run, which picks a
 * branch from type and casts the other two to whatever that branch needs.
 */
public final class MessageTask implements Runnable {
    /**
     * Selects the branch in run; values 0 to 28 have their own cases and any other value takes the
     * default word-list share.
     */
    public final int type;
    /**
     * Context object for the branch, such as a listener, a store, an application, or another
     * MessageTask whose fields the branch walks through.
     */
    public final Object owner;
    /**
     * Data for the branch, such as a message string, a file, a statistics object, a list of words,
     * or a callback that receives the result.
     */
    public final Object payload;

    /**
     * Takes payload first and owner second, the reverse of the other constructor, so a caller that
     * switches constructors must also swap those two arguments.
     */
    public MessageTask(Object payload, Object owner, int taskType, boolean marker) {
        this.type = taskType;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Same three fields in type, owner, payload order.
     */
    public MessageTask(int taskType, Object owner, Object payload) {
        this.type = taskType;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.type) {
            // Clears the activity's compress queue and records the file name before running the
            // runner inline, so the runner starts with the new name and an empty queue.
            case 0: {
                ProgressListener listener = (ProgressListener)this.owner;
                TaskRunner taskRunner = (TaskRunner)listener.runner;
                DictManActivity activity = (DictManActivity)listener.activity;
                activity.compressQueue.clear();
                activity.currentFileName = (String)this.payload;
                taskRunner.run();
                return;
            }
            // Shows the dictionaries' total size, which payload carries as ready text, then passes
            // the task's size field to postDeferredTask after the dialog has been requested.
            case 1: {
                FileSizeTask sizeTask = (FileSizeTask)this.owner;
                ForaApplication app = sizeTask.activity.app;
                StringBuilder sb = new StringBuilder();
                sb.append("Dictionaries use ");
                sb.append((String)this.payload);
                sb.append(" of memory on device");
                ForaApplication.showMessage(sizeTask.activity, null, "Size", sb.toString());
                sizeTask.activity.app.postDeferredTask(sizeTask.size);
                return;
            }
            // Builds the statistics dialog from three sources: the message text in the wrapped
            // task's payload, the counts in the DictionaryStats payload, and the size text found
            // two wrappers further in.
            case 2: {
                MultiWrapper multiWrapper = (MultiWrapper)this.owner;
                MessageTask messageTask = (MessageTask)multiWrapper.value;
                String message = (String)messageTask.payload;
                DictionaryStats stats = (DictionaryStats)this.payload;
                StringBuilder sb = new StringBuilder();
                sb.append(message);
                sb.append("\n\nDictionaries: ");
                sb.append(stats.dictionaryCount);
                sb.append("\nTotal Articles: ");
                // The article count uses the default locale's number grouping, so 1234567 becomes
                // 1,234,567 in an English locale.
                sb.append(NumberFormat.getInstance().format((long)stats.articleCount));
                sb.append("\nTotal Size: ");
                sb.append((String)((MessageTask)((MultiWrapper)messageTask.owner).value).payload);
                // trim drops the leading blank lines that remain when the message text is empty.
                message = sb.toString().trim();
                FileSizeTask sizeTask2 = (FileSizeTask)((MessageTask)((MultiWrapper)messageTask.owner).value).owner;
                DictManActivity activity2 = sizeTask2.activity;
                ForaApplication app2 = activity2.app;
                // The ViewHelper keeps this task and the final text, and is passed to showMessage
                // along with the title and message.
                ViewHelper viewHelper = new ViewHelper(20, this, message);
                ForaApplication.showMessage(activity2, viewHelper, "Statistics", message);
                // The same FileSizeTask is reached again through the chain, and its size field
                // goes to postDeferredTask as in the size-only case.
                FileSizeTask sizeTask3 = (FileSizeTask)((MessageTask)((MultiWrapper)messageTask.owner).value).owner;
                sizeTask3.activity.app.postDeferredTask(sizeTask3.size);
                return;
            }
            // Runs after the type-7 listing: it wraps itself in a type-21 MultiWrapper and submits
            // a type-8 statistics task to the store with that wrapper as the result callback.
            case 3: {
                MessageTask messageTask2 = (MessageTask)((MultiWrapper)this.owner).value;
                FileSizeTask sizeTask4 = (FileSizeTask)messageTask2.owner;
                DictionaryStore store = sizeTask4.activity.app.dictionaryLoader;
                MultiWrapper newWrapper = new MultiWrapper(21, this);
                store.submit(new MessageTask(8, store, newWrapper));
                return;
            }
            // Starts the listing chain by wrapping itself in a type-22 MultiWrapper and submitting
            // a type-7 listing task to the store's submit queue.
            case 4: {
                FileSizeTask sizeTask5 = (FileSizeTask)this.owner;
                DictManActivity activity3 = sizeTask5.activity;
                DictionaryStore store2 = activity3.app.dictionaryLoader;
                MultiWrapper newWrapper2 = new MultiWrapper(22, this);
                store2.submit(new MessageTask(7, store2, newWrapper2));
                return;
            }
            // Reports a failed split; the activity is reached through the wrapper, the
            // ViewHelper's owner, the inner wrapper and the listener's host, and payload carries
            // the error text.
            case 5: {
                MultiWrapper wrapper = (MultiWrapper)this.owner;
                FileActionListener2 fileActionListener = (FileActionListener2)((MultiWrapper)((ViewHelper)wrapper.value).owner).value;
                DictManActivity activity4 = (DictManActivity)fileActionListener.host.owner;
                ForaApplication app3 = activity4.app;
                String errorMsg = (String)this.payload;
                String errorMsg2 = "Splitting was failed: \n".concat(errorMsg);
                ForaApplication.showMessage(activity4, null, "Failure", errorMsg2);
                return;
            }
            // Same lookup as the previous case, with a message that names the XML file.
            case 6: {
                MultiWrapper wrapper = (MultiWrapper)this.owner;
                FileActionListener2 fileActionListener2 = (FileActionListener2)((MultiWrapper)((ViewHelper)wrapper.value).owner).value;
                DictManActivity activity5 = (DictManActivity)fileActionListener2.host.owner;
                ForaApplication app4 = activity5.app;
                String errorMsg2 = (String)this.payload;
                String errorMsg = "Splitting the XML file was failed: \n".concat(errorMsg2);
                ForaApplication.showMessage(activity5, null, "Failure", errorMsg);
                return;
            }
            // Builds a numbered plain-text listing of the store's entries, each with a title line
            // and a formatted description block, with a blank line between entries.
            case 7: {
                StringBuilder sb = new StringBuilder();
                DictionaryStore store3 = (DictionaryStore)this.owner;
                DictionaryEntry[] entries = store3.getEntries();
                // entryIndex is shared by both loops so numbering carries on; with 3 listed
                // entries and 1 unlisted pending entry, the output is numbered 1 to 4.
                int entryIndex = 0;
                for (int i = 0; i < entries.length; i++) {
                    DictionaryEntry entry = entries[i];
                    entryIndex++;
                    sb.append(entryIndex);
                    sb.append(". ");
                    sb.append(entry.getTitle());
                    sb.append("\n");
                    sb.append(DictionaryStore.formatEntry(entry, false, false).trim());
                    sb.append("\n\n");
                }
                // Entries that are pending but not yet listed are appended after the listed ones
                for (Object pending : store3.pendingEntries) {
                    DictionaryEntry pendingEntry = (DictionaryEntry)pending;
                    // A pending entry already found in the listed array is skipped, so no entry is
                    // numbered twice.
                    int foundIndex = DictionaryStore.indexOfEntry(entries, pendingEntry);
                    if (foundIndex == -1) {
                        entryIndex++;
                        sb.append(entryIndex);
                        sb.append(". ");
                        sb.append(pendingEntry.getTitle());
                        sb.append("\n");
                        sb.append(DictionaryStore.formatEntry(pendingEntry, false, false).trim());
                        sb.append("\n\n");
                    }
                }
                MultiWrapper result = (MultiWrapper)this.payload;
                // The final trim removes the blank line after the last entry, and an empty store
                // gives an empty string.
                String exportData = sb.toString().trim();
                MessageTask taskRef = (MessageTask)result.value;
                FileSizeTask sizeTaskRef = (FileSizeTask)taskRef.owner;
                // The text goes to the main thread in a type-3 task whose owner is the result
                // wrapper, and that task goes on to request the statistics.
                sizeTaskRef.activity.app.postToMain(new MessageTask(3, result, exportData));
                return;
            }
            // Collects counts for the active profile and for all dictionaries, plus titles and
            // library errors, then passes them to the ResultCallback3 payload.
            case 8: {
                DictionaryStore store4 = (DictionaryStore)this.owner;
                DictionaryStats stats = null;
                try {
                    Profile profile = store4.getActiveProfile();
                    int totalArticles = 0;
                    int totalDicts = 0;
                    int enabledArticles = 0;
                    int enabledDicts = 0;
                    // dictionaryIds and dictionaryEnabled are parallel arrays, so idx selects both
                    // an id and its enabled flag.
                    long[] dictIds = profile.dictionaryIds;
                    int idx = 0;
                    // Only the profile's enabled dictionaries add to the enabled counts; ids with
                    // 100, 200 and 50 articles and flags true, false, true give 150 articles in 2
                    // dictionaries.
                    while (idx < dictIds.length) {
                        DictionaryEntry entry = store4.findEntry(dictIds[idx]);
                        int articleCount = entry.getArticleCount();
                        if (profile.dictionaryEnabled[idx]) {
                            enabledArticles += articleCount;
                            enabledDicts++;
                        }
                        idx++;
                    }
                    long[] allIds = store4.getEntryIds();
                    // The totals cover every id the store reports, whether or not the active
                    // profile lists it.
                    for (int i = 0; i < allIds.length; i++) {
                        DictionaryEntry entry = store4.findEntry(allIds[i]);
                        totalArticles += entry.getArticleCount();
                        totalDicts++;
                    }
                    DictionaryEntry[] allEntries = store4.getEntries();
                    String[] titles = new String[allEntries.length];
                    for (int i = 0; i < titles.length; i++) {
                        titles[i] = allEntries[i].getTitle();
                    }
                    String profileName = store4.getActiveProfile().name;
                    DictionaryStats newStats = new DictionaryStats();
                    newStats.profileName = profileName;
                    newStats.titles = titles;
                    newStats.enabledCount = enabledDicts;
                    newStats.enabledArticleCount = enabledArticles;
                    newStats.dictionaryCount = totalDicts;
                    newStats.articleCount = totalArticles;
                    // FDLibrary.entries is copied while holding its own monitor, so the values are
                    // not changed by other holders of that lock during the copy.
                    synchronized (FDLibrary.entries) {
                        newStats.errors = (String[]) FDLibrary.entries.values().toArray(new String[0]);
                    }
                    stats = newStats;
                } catch (Exception e) {
                    // If any lookup or cast throws, stats stays null and the callback below is not
                    // called.
                    DictionaryStore.logError(e);
                }
                if (stats != null) {
                    ((ResultCallback3)this.payload).onResult(stats);
                }
                return;
            }
            // Makes sure the store is loaded and then saves it, and only then posts a type-0x10
            // TaskRunner with the callbacks to the main thread.
            case 9: {
                DictionaryStore store5 = (DictionaryStore)this.owner;
                store5.ensureLoaded();
                store5.save();
                DictManCallbacks callbacks = (DictManCallbacks)this.payload;
                ForaApplication app5 = callbacks.activity.app;
                TaskRunner taskRunner2 = new TaskRunner(0x10, callbacks);
                app5.postToMain(taskRunner2);
                return;
            }
            // owner is the store and payload the new entry; its id is read after addDictionary
            // returns.
            case 10: {
                DictionaryStore store6 = (DictionaryStore)this.owner;
                DictionaryEntry entry = (DictionaryEntry)this.payload;
                // The entry is added before its id joins the active profile.
                store6.addDictionary(entry);
                store6.addToProfile(entry.id);
                return;
            }
            // Startup pass over the store: removes profile ids whose dictionary no longer exists,
            // publishes entry info and ids, starts a cache trimmer and marks the store ready.
            case 11: {
                try {
                    DictionaryStore store = (DictionaryStore)this.owner;
                    store.ensureLoaded();
                    Profile[] profileEntries = ((DictionaryStore)this.owner).getProfiles();
                    // Counts every id removed across all profiles; the store is saved only when at
                    // least one was removed.
                    int duplicateCount = 0;
                    for (int i = 0; i < profileEntries.length; i++) {
                        Profile profile = profileEntries[i];
                        // Ids are gathered first and removed afterwards, so the profile's id array
                        // is not changed while it is being scanned.
                        ArrayList removedIds = new ArrayList();
                        long[] dictionaryIds = profile.dictionaryIds;
                        int j = 0;
                        while (j < dictionaryIds.length) {
                            long dictId = dictionaryIds[j];
                            if (((DictionaryStore)this.owner).findEntry(dictId) == null) {
                                removedIds.add(Long.valueOf(dictId));
                            }
                            j++;
                        }
                        Iterator iter = removedIds.iterator();
                        while (iter.hasNext()) {
                            Long removedId = (Long)iter.next();
                            profile.removeDictionary(removedId);
                            duplicateCount++;
                        }
                    }
                    if (duplicateCount != 0) {
                        ((DictionaryStore)this.owner).save();
                    }
                    DictionaryStore store2 = (DictionaryStore)this.owner;
                    // buildInfo's result goes to a type-7 DictionaryTask2 posted on the store's
                    // handler.
                    EntryInfo entryInfo = DictionaryStore.buildInfo(store2);
                    store2.handler.post(new DictionaryTask2(store2, entryInfo, 7, false));
                    store = (DictionaryStore)this.owner;
                    // Every profile id and every entry id are collected and posted together on the
                    // store's handler as a type-0 DictionaryTask4.
                    long[] profileIds = new long[store.profiles.length];
                    for (int i = 0; i < profileIds.length; i++) {
                        profileIds[i] = store.profiles[i].id;
                    }
                    long[] entryIds = ((DictionaryStore)this.owner).getEntryIds();
                    store.handler.post(new DictionaryTask4(store, profileIds, entryIds, 0));
                    // The trimmer works on the store's cache directory in its own thread named
                    // Cache Trimmer, so this case does not wait for it.
                    TaskRunner cacheTrimmer = new TaskRunner(22, new File(((DictionaryStore)this.owner).cacheDir));
                    Preconditions.startThread(cacheTrimmer, "Cache Trimmer");
                    Object storeLock = ((DictionaryStore)this.owner).lock;
                    // ready is set under the store's lock as the last step of the try, so it is
                    // not set if any earlier step throws.
                    synchronized (storeLock) {
                        ((DictionaryStore)this.owner).ready = true;
                    }
                } catch (Exception e) {
                    DictionaryStore.logError(e);
                }
                // The callback runs after the try, whether the startup pass finished or was cut
                // short by an exception.
                DeferredTask2 callback = (DeferredTask2)this.payload;
                callback.run();
                return;
            }
            // Lists only entries that have an index path, as parallel arrays of titles and ids for
            // the ResultListener; if no entry has one, both arrays are empty.
            case 12: {
                DictionaryEntry[] allEntries = ((DictionaryStore)this.owner).getEntries();
                ArrayList entryList = new ArrayList(allEntries.length);
                for (int i = 0; i < allEntries.length; i++) {
                    DictionaryEntry entry = allEntries[i];
                    if (entry.getIndexPath() != null) {
                        entryList.add(entry);
                    }
                }
                String[] entryTitles = new String[entryList.size()];
                long[] entryIds = new long[entryList.size()];
                for (int i = 0; i < entryList.size(); i++) {
                    DictionaryEntry entryRef = (DictionaryEntry)entryList.get(i);
                    entryTitles[i] = entryRef.getTitle();
                    entryIds[i] = entryRef.id;
                }
                ResultListener listener = (ResultListener)this.payload;
                listener.onResult(entryTitles, entryIds);
                return;
            }
            case 13: {
                // Packs the profile names and ids into parallel arrays and sets the store's
                // profileIndex as the selected position before handing them to the InfoCallback.
                DictionaryInfo info = new DictionaryInfo();
                DictionaryStore store = (DictionaryStore)this.owner;
                Profile[] profileList = store.getProfiles();
                info.names = new String[profileList.length];
                info.ids = new long[profileList.length];

                int i = 0;
                while (i < profileList.length) {
                    ((String[])info.names)[i] = profileList[i].name;
                    ((long[])info.ids)[i] = profileList[i].id;
                    i++;
                }
                info.selectedIndex = store.profileIndex;
                InfoCallback callback = (InfoCallback)this.payload;
                callback.onInfo(info);
                return;
            }
            case 14: {
                // payload is the word to check; owner is the callback that receives the
                // suggestions.
                String word = (String)this.payload;
                ArrayList resultList = new ArrayList();

                try {
                    HashSet wordSet = new HashSet();
                    // For each value in every cached list, the word is checked through the native
                    // Hunspell binding, and suggestions are asked for only when that check replies
                    // false.
                    Set<String> cacheKeys = DictionaryStore.suggestionCache.keySet();
                    Iterator<String> iter = cacheKeys.iterator();

                    while (iter.hasNext()) {
                        String cacheKey = iter.next();
                        ArrayList<String> cacheValues = (ArrayList<String>)DictionaryStore.suggestionCache.get(cacheKey);
                        Iterator<String> valueIter = cacheValues.iterator();

                        while (valueIter.hasNext()) {
                            String value = valueIter.next();

                            // Check the word against this Hunspell dictionary
                            MultiWrapper wrapper = DictionaryStore.storeHolder;
                            String normalizedValue = ExtensionMatcher.normalize(value);
                            DictionaryStore store = (DictionaryStore)wrapper.value;

                            // Both strings are copied into JNA native memory for the call; the
                            // returned string is read, then its native buffer is freed with
                            // Native.free.
                            Memory nativePtr1 = DictionaryStore.toNative(normalizedValue);
                            Memory nativePtr2 = DictionaryStore.toNative(word);
                            Pointer spellResult = store.hunspell.spell(nativePtr1, nativePtr2);

                            String encodedResult = spellResult.getString(0L);
                            Native.free(Pointer.nativeValue(spellResult));

                            // The native reply is Base64 text, decoded with default flags and read
                            // as UTF-8.
                            byte[] decoded = Base64.decode(encodedResult, 0);
                            String resultString = new String(decoded, StandardCharsets.UTF_8);

                            // Only the exact decoded text false leads to a suggestion query; any
                            // other reply skips it for this value.
                            if ("false".equals(resultString)) {
                                // Get suggestions
                                wrapper = DictionaryStore.storeHolder;
                                String normalizedValue2 = ExtensionMatcher.normalize(value);
                                store = (DictionaryStore)wrapper.value;

                                nativePtr1 = DictionaryStore.toNative(normalizedValue2);
                                nativePtr2 = DictionaryStore.toNative(word);
                                Pointer suggestPtr = store.hunspell.suggest(nativePtr1, nativePtr2);

                                String suggestionsB64 = suggestPtr.getString(0L);
                                Native.free(Pointer.nativeValue(suggestPtr));

                                byte[] suggestDecoded = Base64.decode(suggestionsB64, 0);
                                String suggestionsString = new String(suggestDecoded, StandardCharsets.UTF_8);

                                // Suggestions come back separated by newlines; an empty reply
                                // gives no suggestions rather than one empty string.
                                String[] suggestions = suggestionsString.isEmpty() ? new String[0] : suggestionsString.split("\n");

                                // Blank lines are dropped and the rest trimmed; the HashSet merges
                                // suggestions that repeat across values.
                                for (String suggestion : suggestions) {
                                    if (suggestion.trim().length() != 0) {
                                        String normalized = suggestion.trim();
                                        wordSet.add(normalized);
                                    }
                                }
                            }
                        }
                    }

                    resultList.addAll(wordSet);
                    // An EntryComparator of type 0, built with the query word, sets the order of
                    // the merged suggestions.
                    Collections.sort(resultList, new EntryComparator(0, word));
                } catch (Exception e) {
                    // If a failure happens before addAll, the callback receives an empty array.
                    FDLibrary.logError(e, true);
                }

                // The callback is called after the try, so it runs whether or not the check
                // succeeded.
                StringArrayCallback stringCallback = (StringArrayCallback)this.owner;
                String[] resultArray = (String[])resultList.toArray(new String[0]);
                stringCallback.onStrings(resultArray);
                return;
            }
            case 15: {
                // The Hunspell .aff and its .dic are deleted before the task that reports it runs.
                FileUtils.delete((File)this.payload);
                FileUtils.delete(ExtensionMatcher.pairedFile((File)this.payload));
                ((DictManTask2)this.owner).run();
                return;
            }
            // Registers a random id in ZipIndex.cancelLock while the index is written, tells the
            // payload wrapper the task has started, writes the index, then reports success or the
            // error text.
            case 16: {
                long taskId = Preconditions.getRandom().nextLong();
                synchronized (ZipIndex.runningLock) {
                    ZipIndex.cancelLock.add(Long.valueOf(taskId));
                }
                // A type-3 IdRunnable built with the same id is passed to onTaskStarted together
                // with that id.
                IdRunnable progressCallback = new IdRunnable(3, taskId);
                ((MultiWrapper)this.payload).onTaskStarted(taskId, progressCallback);

                ZipIndex zipIndex = null;
                String errorMessage = null;

                try {
                    File outputFile = (File)this.owner;
                    String[] emptyArgs = new String[0];
                    // The ZipIndex is opened on the owner file with an empty argument array and
                    // null as its other arguments.
                    zipIndex = new ZipIndex(outputFile, emptyArgs, null);
                    ZipIndex.writeIndex(zipIndex, (MultiWrapper)this.payload, taskId);
                } catch (Exception e) {
                    errorMessage = e.getMessage();
                    e.printStackTrace();
                } finally {
                    // close runs in finally, so it is called on both success and failure; an
                    // exception from close is ignored and does not replace the earlier error.
                    if (zipIndex != null) {
                        try {
                            zipIndex.close();
                        } catch (Exception e) {
                        }
                    }
                }

                MultiWrapper progress = (MultiWrapper)this.payload;
                // A null errorMessage leads to updateDurationReceived; otherwise onInitialized
                // receives the error text.
                if (errorMessage == null) {
                    progress.updateDurationReceived(taskId);
                } else {
                    progress.onInitialized(taskId, errorMessage);
                }

                // The id is removed under the same lock it was added with, after the result has
                // been reported.
                synchronized (ZipIndex.runningLock) {
                    ZipIndex.cancelLock.remove(Long.valueOf(taskId));
                }
                return;
            }
            // Hands the DictionaryStats to the active dictionary on the main thread as a type-14
            // TaskDispatcher; nothing happens when no dictionary is active.
            case 17: {
                BillingQueryHandler handler = (BillingQueryHandler)this.owner;
                ForaDictionary dictionary = handler.app.getActiveDictionary();

                if (dictionary != null) {
                    DictionaryStats result = (DictionaryStats)this.payload;
                    ForaApplication app = dictionary.app;
                    TaskDispatcher task = new TaskDispatcher(14, dictionary, result);
                    app.postToMain(task);
                }
                return;
            }
            case 18: {
                // payload is the current word list; owner supplies the application, the new words
                // and their optional notes as parallel arrays.
                ArrayList itemList = (ArrayList)this.payload;
                ChoiceListener choiceListener = (ChoiceListener)this.owner;
                ForaApplication app = (ForaApplication)choiceListener.app;
                String[] wordsArray = (String[])choiceListener.words;
                // One timestamp is read for the whole batch and offset by each word's index, so
                // words added together get distinct keys, such as 1000, 1001 and 1002.
                long timestamp = System.currentTimeMillis();

                int duplicateCount = 0;
                int addedCount = 0;

                for (int i = 0; i < wordsArray.length; i++) {
                    String currentWord = wordsArray[i];
                    boolean found = false;

                    // Check if word already exists in list
                    Iterator iter = itemList.iterator();
                    while (iter.hasNext()) {
                        TimestampedString item = (TimestampedString)iter.next();
                        if (!found && !item.value.equals(currentWord)) {
                            found = false;
                        } else {
                            found = true;
                        }
                    }

                    if (found) {
                        duplicateCount++;
                    } else {
                        TimestampedString newItem = new TimestampedString(i + timestamp, currentWord);
                        String[] tags = (String[])choiceListener.notes;

                        // A note is attached only when a notes array exists and holds an entry for
                        // this index.
                        if (tags != null && tags[i] != null) {
                            newItem.tag = tags[i];
                        }

                        itemList.add(newItem);
                        addedCount++;
                    }
                }

                // A single word reports either added or already present; otherwise the toast
                // reports all duplicates, all added, or a partial count, so 5 words with 2
                // duplicates shows 3 out of 5.
                if (wordsArray.length == 1) {
                    if (duplicateCount == 0) {
                        app.showToast("'" + wordsArray[0] + "' has been added to list", false);
                    } else {
                        app.showToast("'" + wordsArray[0] + "' is already in list", false);
                    }
                } else if (wordsArray.length == duplicateCount) {
                    app.showToast("All words are already in list", false);
                } else if (duplicateCount == 0) {
                    app.showToast(wordsArray.length + " words has been added to list", false);
                } else {
                    app.showToast((wordsArray.length - duplicateCount) + " out of " + wordsArray.length + " words has been added to list", false);
                }

                // The list is saved through a type-20 task on the loader only when at least one
                // word was added.
                if (addedCount != 0) {
                    app.dictionaryLoader.enqueue(new MessageTask(20, app, itemList));
                }
                return;
            }
            // Loads the word list and its notes from two properties files, each with its own
            // preference key, and builds a TimestampedString for each numeric key.
            case 19: {
                ForaApplication application = (ForaApplication)this.owner;
                WordListCallback callback = (WordListCallback)this.payload;

                Properties wordListProps = application.loadProperties(application.getWordListFile(), "PREF_KEY_WordList");
                // A null result from loadProperties is treated as an empty set of properties.
                if (wordListProps == null) {
                    wordListProps = new Properties();
                }

                Properties notesProps = application.loadProperties(application.getWordNotesFile(), "PREF_KEY_WordListNotes");
                if (notesProps == null) {
                    notesProps = new Properties();
                }

                Set<Object> propKeys = wordListProps.keySet();
                ArrayList timestampedStrings = new ArrayList(propKeys.size());

                for (Object key : propKeys) {
                    TimestampedString timestampedString = null;
                    try {
                        String keyStr = (String)key;
                        try {
                            // Keys are parsed as long timestamps; a key that fails to parse leaves
                            // timestampedString null, so that key is skipped.
                            long timestamp = Long.parseLong(keyStr);
                            String word = wordListProps.getProperty(keyStr);
                            timestampedString = new TimestampedString(timestamp, word);
                            // A word without a note gets an empty tag rather than null.
                            timestampedString.tag = notesProps.getProperty(keyStr, "");
                        } catch (Exception e) {
                            // Keys that are not timestamps are skipped
                        }
                        if (timestampedString != null) {
                            timestampedStrings.add(timestampedString);
                        }
                    } catch (Exception e) {
                    }
                }

                // Items follow the iteration order of the Properties key set, not timestamp order.
                callback.onWordsLoaded(timestampedStrings);
                return;
            }
            // Writes the whole list back as two property sets: timestamp to word, and timestamp to
            // note for non-empty notes only.
            case 20: {
                ForaApplication application = (ForaApplication)this.owner;
                Properties props = new Properties();
                Properties tagProps = new Properties();
                ArrayList itemList = (ArrayList)this.payload;
                int i = 0;
                for (int size = itemList.size(); i < size; ++i) {
                    TimestampedString item = (TimestampedString)itemList.get(i);
                    Properties properties = tagProps;
                    props.setProperty(String.valueOf(item.timestamp), item.value);
                    // length is called on item.tag, so each item's tag must be non-null; items
                    // built by the load case default to an empty tag.
                    if (item.tag.length() != 0) {
                        properties.setProperty(String.valueOf(item.timestamp), item.tag);
                    }
                    tagProps = properties;
                }
                // Each call passes the full set of properties for the list, with a header built
                // from the app name.
                application.saveProperties(props, application.getWordListFile(), Strings.getAppName().concat(" word-list"), "PREF_KEY_WordList");
                application.saveProperties(tagProps, application.getWordNotesFile(), Strings.getAppName().concat(" word-list notes"), "PREF_KEY_WordListNotes");
                return;
            }
            // Walks from its owner through a RequestCallback and another MessageTask to the chrome
            // client, then posts a type-5 ForaTask carrying this task to the main thread.
            case 21: {
                AlertChromeClient alertClient = (AlertChromeClient)((MessageTask)((RequestCallback)((MessageTask)this.owner).owner).target).owner;
                alertClient.dictionary.app.postToMain(new ForaTask(5, this));
                return;
            }
            // Opens a resource file for a dictionary that has not been destroyed: paths ending in
            // one of VIEW_SUFFIXES are played with MediaPlayer, and other files go to a VIEW
            // intent.
            case 22: {
                MessageTask outerMtask1 = (MessageTask)((RequestCallback)this.owner).target;
                ForaDictionary dictionary1 = ((AlertChromeClient)outerMtask1.owner).dictionary;

                if (!dictionary1.destroyed) {
                    File file = (File)this.payload;

                    if (file != null) {
                        // The path is lower-cased with the English locale so suffix checks ignore
                        // case and are unaffected by locale-specific rules such as the Turkish
                        // dotless i.
                        String filePath = file.getAbsolutePath().toLowerCase(Locale.ENGLISH);
                        String[] suffixes = Strings.VIEW_SUFFIXES;

                        if (FileUtils.endsWithAny(filePath, suffixes)) {
                            ForaTask taskObj = new ForaTask(4, this);
                            MediaPlayer player = null;

                            try {
                                player = new MediaPlayer();
                                // The type-21 task with the player as payload is shared by the
                                // error and completion listeners.
                                MessageTask completeMsg = new MessageTask(21, this, player);

                                player.setDataSource(file.getAbsolutePath());

                                MediaErrorListener errorListener = new MediaErrorListener(taskObj, completeMsg);
                                player.setOnErrorListener(errorListener);

                                CompletionListener completionListener = new CompletionListener(completeMsg);
                                player.setOnCompletionListener(completionListener);

                                // prepare is synchronous, so a file that cannot be opened throws
                                // here and reaches the catch before start.
                                player.prepare();
                                player.start();
                            } catch (Exception e) {
                                // On any failure the player is released if it was created, and the
                                // type-4 ForaTask runs.
                                if (player != null) {
                                    player.release();
                                }
                                taskObj.run();
                                System.err.println(e);
                            }
                        } else {
                            try {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                // FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps the opened viewer out
                                // of the recent-tasks list.
                                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                intent.setData(Uri.fromFile(file));

                                // setDataAndType replaces the plain data set above; an extension
                                // not listed keeps the intent without a type, so file.jpeg gets
                                // image/jpeg while file.txt gets none.
                                if (filePath.endsWith(".png")) {
                                    intent.setDataAndType(Uri.fromFile(file), "image/png");
                                }
                                if (filePath.endsWith(".tif") || filePath.endsWith(".tiff")) {
                                    intent.setDataAndType(Uri.fromFile(file), "image/tiff");
                                }
                                if (filePath.endsWith(".jpg") || filePath.endsWith(".jpeg")) {
                                    intent.setDataAndType(Uri.fromFile(file), "image/jpeg");
                                }
                                if (filePath.endsWith(".gif")) {
                                    intent.setDataAndType(Uri.fromFile(file), "image/gif");
                                }
                                if (filePath.endsWith(".bmp")) {
                                    intent.setDataAndType(Uri.fromFile(file), "image/x-ms-bmp");
                                }
                                if (filePath.endsWith(".pcx") || filePath.endsWith(".dcx")) {
                                    intent.setDataAndType(Uri.fromFile(file), "image/x-pcx");
                                }
                                if (filePath.endsWith(".avi")) {
                                    intent.setDataAndType(Uri.fromFile(file), "video/avi");
                                }
                                if (filePath.endsWith(".mpg") || filePath.endsWith(".mpeg")) {
                                    intent.setDataAndType(Uri.fromFile(file), "video/mpeg");
                                }
                                // mp4 files are given the same video/mpeg type as mpg files.
                                if (filePath.endsWith(".mp4")) {
                                    intent.setDataAndType(Uri.fromFile(file), "video/mpeg");
                                }
                                if (filePath.endsWith(".ogv")) {
                                    intent.setDataAndType(Uri.fromFile(file), "video/ogg");
                                }

                                ((AlertChromeClient)outerMtask1.owner).dictionary.startActivity(intent);
                            } catch (Exception e) {
                                System.err.println(e);
                                ((AlertChromeClient)outerMtask1.owner).dictionary.app.showToast("Error viewing file", false);
                            }
                        }
                    } else {
                        dictionary1.app.showToast("Resource not found", false);
                    }
                }
                return;
            }
            case 23: {
                // Appends the SearchEntry payload to the handler's item list.
                DictEntryHandler handler = (DictEntryHandler)this.owner;
                SearchEntry entry = (SearchEntry)this.payload;
                ArrayList maxResults = (ArrayList)handler.items;
                maxResults.add(entry);
                return;
            }
            case 24: {
                // Messages posted by the scripts of the definitions page
                String messageStr = (String)this.payload;
                ForaDictionary dictionary = ((AlertChromeClient)this.owner).dictionary;

                // Prefixes are tested in order and each branch returns, so a message is handled by
                // the first match; all but contentScrollPosData need a dictionary that is not
                // destroyed.
                if (!dictionary.destroyed && messageStr.equals("event://DocumentLoaded")) {
                    dictionary.definitionsView.pageReady = true;
                    return;
                }

                if (!dictionary.destroyed && messageStr.startsWith("contentScrollPosesData")) {
                    // 22 is the length of the contentScrollPosesData prefix, so data is the text
                    // after it.
                    String data = messageStr.substring(22);

                    if (data.length() != 0) {
                        try {
                            // Each line reads id, marker, value, position; the third field is
                            // parsed only as a check, and line i updates the i-th result of the
                            // entry.
                            String[] lines = data.split("\n");
                            boolean showNavigation = false;
                            ResultPage entry = null;
                            int length = lines.length;

                            for (int i = 0; i < length; i++) {
                                String line = lines[i];
                                if (line != null && line.trim().length() > 0) {
                                    String[] parts = line.trim().split(",");
                                    // A parse failure resets entryId to -1, and position stays -1
                                    // if the failure came before the fourth field.
                                    long entryId = -1L;
                                    int position = -1;

                                    try {
                                        entryId = Long.parseLong(parts[0]);
                                        Integer.parseInt(parts[2]);
                                        position = Integer.parseInt(parts[3]);
                                    } catch (Exception e) {
                                        entryId = -1L;
                                    }

                                    // The entry is looked up from the first line that finds one
                                    // and reused for every later line.
                                    if (entry == null) {
                                        entry = ForaDictionary.findEntryById(dictionary, entryId);
                                    }

                                    if (entry != null) {
                                        // An END_OF_CONTENT line stores the content's end position
                                        // in count and allows the sidebar to be drawn.
                                        if ("END_OF_CONTENT".equals(parts[1])) {
                                            entry.count = position;
                                            showNavigation = true;
                                        } else {
                                            ArrayList<ContentPosition> positions = entry.results;
                                            ContentPosition pos = positions.get(i);
                                            pos.position = position;
                                        }
                                    }
                                }
                            }

                            if (entry != null) {
                                String settingKey = "showSidebar";
                                String defaultValue = "no";
                                String settingValue = dictionary.app.getSettings().getString(settingKey, defaultValue);

                                // The sidebar is rebuilt only when showSidebar is yes, an end
                                // marker arrived, the entry is the one on show and it has results.
                                if (settingValue.equals("yes") && showNavigation && entry == dictionary.definitionsView.getContent() && ForaDictionary.hasResults(entry)) {
                                    dictionary.toolbarLayout.removeAllViews();
                                    int resultCount = entry.results.size();
                                    int[] spans = new int[resultCount];
                                    int[] positions = new int[resultCount + 1];

                                    for (int i = 0; i < resultCount; i++) {
                                        ArrayList<ContentPosition> entryPositions = entry.results;
                                        ContentPosition currentPos = entryPositions.get(i);
                                        positions[i] = currentPos.position;
                                    }

                                    // The extra last slot holds the end, so each span is the next
                                    // start minus this start; starts 0, 400 and 1000 with end 1500
                                    // give spans 400, 600 and 500.
                                    positions[resultCount] = entry.count;

                                    for (int i = 0; i < resultCount; i++) {
                                        spans[i] = positions[i + 1] - positions[i];
                                    }

                                    // One sidebar button per article, weighted by the article's height
                                    for (int i = 0; i < resultCount; i++) {
                                        int span = spans[i];
                                        ToolBarButton button = new ToolBarButton(dictionary);

                                        ArrayList<ContentPosition> buttonPositions = entry.results;
                                        ContentPosition buttonPos = buttonPositions.get(i);
                                        int buttonX = buttonPos.position;

                                        // Each button gets a PageClickListener holding its
                                        // article's start position.
                                        PageClickListener listener = new PageClickListener(this, buttonX);
                                        button.setOnClickListener(listener);

                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        // The span is the layout weight, so taller articles get a
                                        // larger share of the bar.
                                        params.weight = span;
                                        params.gravity = Gravity.CENTER;
                                        params.width = ToolBarButton.getButtonSize(dictionary);
                                        params.height = ToolBarButton.getButtonSize(dictionary);

                                        android.util.DisplayMetrics metrics = dictionary.getResources().getDisplayMetrics();
                                        // densityDpi divided by 256 and rounded scales the
                                        // margins; 480 dpi gives 1.875, rounded to 2, so the
                                        // margins are 2, 2, 10 and 2 for left, top, right and
                                        // bottom.
                                        float density = metrics.densityDpi / 256.0f;
                                        int scaledValue = Math.round(density);
                                        int marginTop = scaledValue;
                                        int marginRight = scaledValue * 5;
                                        int margin2 = scaledValue;

                                        params.setMargins(marginTop, marginTop, marginRight, margin2);

                                        ArrayList<ContentPosition> results = entry.results;
                                        ContentPosition result = results.get(i);
                                        long dictId = result.id;
                                        // Each button's color is the color setting for the
                                        // dictionary id of its article.
                                        ColorValue colorValue = dictionary.app.getSettings().getDictionaryColor(dictId);

                                        int r = colorValue.red;
                                        int g = colorValue.green;
                                        int b = colorValue.blue;
                                        int color = Color.rgb(r, g, b);

                                        button.setColor(color);
                                        dictionary.toolbarLayout.addView(button, params);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            System.err.println(e);
                        }
                    }
                    return;
                }

                if (messageStr.startsWith("contentScrollPosData")) {
                    // 20 is the length of the contentScrollPosData prefix; the fields are an id,
                    // an integer parsed only as a check, and the flags.
                    String data = messageStr.substring(20);

                    try {
                        String[] parts = data.split(",");
                        long entryId = Long.parseLong(parts[0]);
                        ResultPage entry = ForaDictionary.findEntryById(dictionary, entryId);

                        if (entry != null) {
                            Integer.parseInt(parts[1]);
                            int flags = Integer.parseInt(parts[2]);
                            entry.flags = flags;

                            // This prefix is handled even after destruction; a destroyed
                            // dictionary stores its contentHeight instead of the view height.
                            if (dictionary.destroyed) {
                                entry.sortOrder = dictionary.contentHeight;
                            } else {
                                dictionary.definitionsView.getWidth();
                                int height = dictionary.definitionsView.getHeight();
                                entry.sortOrder = height;
                            }
                        }
                    } catch (Exception e) {
                    }

                    // A nonzero scrollOffset counts pending section jumps: each message jumps up
                    // for a negative offset or down for a positive one, steps the offset toward
                    // zero, and asks for another report while it is nonzero, so -2 jumps twice and
                    // then stops.
                    if (!dictionary.destroyed) {
                        int scrollOffset = dictionary.scrollOffset;

                        if (scrollOffset != 0) {
                            boolean scrollUp = (scrollOffset < 0);

                            try {
                                dictionary.definitionsView.jumpToSection(scrollUp);
                            } catch (Exception e) {
                            }

                            int offsetDelta = (scrollUp ? 1 : -1);
                            dictionary.scrollOffset += offsetDelta;

                            if (dictionary.scrollOffset != 0) {
                                dictionary.definitionsView.runScript("uploadScrollPos('contentScrollPosData');");
                            }
                        }
                    }
                    return;
                }

                if (!dictionary.destroyed && messageStr.startsWith("Request::TTS")) {
                    try {
                        // After the 12-character prefix, two characters give the language and the
                        // rest is the text to speak, so enHello gives en and Hello.
                        String ttsRequest = messageStr.substring(12);
                        char lang1 = ttsRequest.charAt(0);
                        char lang2 = ttsRequest.charAt(1);
                        StringBuilder langBuilder = new StringBuilder();
                        langBuilder.append(lang1);
                        langBuilder.append(lang2);
                        String language = langBuilder.toString();

                        String ttsText = ttsRequest.substring(2);

                        DictionaryTask4 ttsTask = new DictionaryTask4(this, ttsText, language, 4);
                        // The speech task is queued to run once speech output has been
                        // initialised.
                        dictionary.runAfterSpeechInit(ttsTask);
                    } catch (Exception e) {
                    }
                    return;
                }

                if (!dictionary.destroyed && messageStr.startsWith("Request::Play")) {
                    AppSettings settings = dictionary.app.getSettings();
                    // A random token ties the 60-second DelayedTask to this request; if parsing
                    // fails, the token is passed to postDeferredTask straight away.
                    long token = settings.random.nextLong();

                    ForaApplication app = dictionary.app;
                    DelayedTask task = new DelayedTask(app, token, 60000L, 3);
                    app.postToMain(task);

                    try {
                        String playData = messageStr.substring(13);
                        // The text after the 13-character prefix is split at the first comma into
                        // entry id and title; with no comma the array is null and the id parse
                        // throws into the catch.
                        String[] commaIndex = playData.indexOf(",") != -1 ? new String[] {
                            playData.substring(0, playData.indexOf(",")),
                            playData.substring(playData.indexOf(",") + 1).trim()
                        } : null;

                        long entryId = Long.parseLong(commaIndex[0]);
                        String titleStr = commaIndex[1];
                        int wordIndex = 0;
                        ArrayList thisWords = null;

                        ResultPage content = dictionary.definitionsView.getContent();
                        ArrayList contentResults = content.results;

                        // The words of the matching result form the list to play, and the title's
                        // position in it is the start index, or 0 if the title is absent; with no
                        // list the title is the only item.
                        for (int j = 0; j < contentResults.size(); j++) {
                            ContentPosition pos = (ContentPosition)contentResults.get(j);
                            if (pos.id == entryId) {
                                thisWords = pos.words;
                                break;
                            }
                        }

                        String[] wordArray;
                        if (thisWords != null && thisWords.size() != 0) {
                            wordArray = (String[])thisWords.toArray(new String[0]);
                            int foundIndex = thisWords.indexOf(titleStr);
                            if (foundIndex != -1) {
                                wordIndex = foundIndex;
                            }
                        } else {
                            wordArray = new String[1];
                            wordArray[0] = titleStr;
                        }

                        DictionaryStore dictStore = dictionary.app.dictionaryLoader;

                        RequestCallback callback = new RequestCallback((Object)this, token, 1);

                        LookupTask lookupTask = new LookupTask(dictStore, entryId, wordArray, wordIndex, callback);
                        // The lookup goes on the media queue with a RequestCallback that holds
                        // this task and the token.
                        DictionaryStore.mediaQueue.post(lookupTask);
                    } catch (Exception e) {
                        dictionary.app.postDeferredTask(token);
                    }
                    return;
                }

                if (!dictionary.destroyed && messageStr.startsWith("Action::Request")) {
                    // The name after the 15-character prefix is matched against each UiAction key;
                    // handleAction receives null when no key matches.
                    String actionName = messageStr.substring(15);
                    UiAction[] actions = UiAction.ALL_ACTIONS;
                    UiAction selectedAction = null;

                    for (int k = 0; k < actions.length; k++) {
                        UiAction action = actions[k];
                        if (action.key.equals(actionName)) {
                            selectedAction = action;
                            break;
                        }
                    }

                    dictionary.handleAction(selectedAction);
                    return;
                }

                if (!dictionary.destroyed && messageStr.startsWith("popupLookupAction")) {
                    try {
                        // The data is a request id and the search text split at the first comma; a
                        // missing comma makes the substring call throw, and the exception is
                        // printed.
                        String cmdData = messageStr.substring(17);
                        int commaPos = cmdData.indexOf(",");
                        long requestId = Long.parseLong(cmdData.substring(0, commaPos));
                        String searchText = cmdData.substring(commaPos + 1);

                        DictionaryStore dictStore = dictionary.app.dictionaryLoader;
                        DictEntryHandler handler = new DictEntryHandler(this, requestId, searchText);

                        AppSettings settings = dictionary.app.getSettings();

                        // popupResults falls back to 2 and makeAllClickable to yes when they are
                        // not set.
                        int resultLimit = settings.getInt("popupResults", String.valueOf(2));

                        AppSettings settingsCheck = dictionary.app.getSettings();
                        String checkValue = settingsCheck.getString("makeAllClickable", "yes");
                        boolean allClickable = checkValue.equals("yes");

                        dictStore.search(handler, searchText, false, resultLimit, false, true, true, allClickable, null);

                        ForaApplication app = dictionary.app;
                        app.addToHistory(searchText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }

                if (!dictionary.destroyed && messageStr.startsWith("popupCancelAction")) {
                    try {
                        String idStr = messageStr.substring(17);
                        long requestId = Long.parseLong(idStr);

                        // actionCache maps a popup request id to the store task to cancel; an
                        // unknown id does nothing.
                        Long taskId = (Long)dictionary.actionCache.get(requestId);
                        if (taskId != null) {
                            DictionaryStore dictStore = dictionary.app.dictionaryLoader;
                            dictStore.cancelTask(taskId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }

                if (!dictionary.destroyed && messageStr.startsWith("popupLookupFtsAction")) {
                    // A non-empty query after the 20-character prefix becomes the query text and
                    // starts a full-text search.
                    String query = messageStr.substring(20);
                    if (query.length() != 0) {
                        dictionary.setQueryText(query);
                        UiAction ftsAction = UiAction.FULL_TEXT_SEARCH;
                        dictionary.handleAction(ftsAction);
                    }
                    return;
                }

                if (!dictionary.destroyed && messageStr.startsWith("Request::Lookup")) {
                    String encoded = messageStr.substring(15);
                    String searchTerm = null;

                    try {
                        // The text after Request::Lookup is decoded to bytes and read as UTF-8; a
                        // decode failure is logged and rethrown.
                        byte[] bytes = StreamUtils.decodeBytes(encoded);
                        try {
                            searchTerm = new String(bytes, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            FDLibrary.logError(e, true);
                        }
                    } catch (Exception e) {
                        FDLibrary.logError(e, true);
                        throw e;
                    }

                    dictionary.searchText(searchTerm);
                    return;
                }

                // Any other non-empty message from a dictionary that is not destroyed is searched
                // as plain text.
                if (!dictionary.destroyed && messageStr.length() != 0) {
                    dictionary.searchText(messageStr);
                }
                return;
            }
            // Applies a find-in-page request only if the find box still holds the same text, so
            // results from stale requests are dropped.
            case 25: {
                String findText = (String)this.payload;
                ForaDictionary dictionary = ((FindHolder)this.owner).dictionary;

                String viewText = dictionary.findInput.getText().toString();

                if (!findText.equals(viewText)) {
                    return;
                }

                Navigator definitionsView = dictionary.definitionsView;

                // The find methods are looked up reflectively since not every view provides them
                Class viewClass = definitionsView.getClass();
                Method findAllMethod = null;
                try {
                    String methodName = "findAll";
                    Class<?>[] paramTypes = new Class[] { String.class };
                    findAllMethod = viewClass.getMethod(methodName, paramTypes);
                } catch (Throwable e) {
                    findAllMethod = null;
                }

                // matchCount stays -1 when findAll is missing or its call fails, because invoking
                // a null method throws into the empty catch.
                int matchCount = -1;
                try {
                    Object result = findAllMethod.invoke(definitionsView, findText);
                    matchCount = (Integer)result;
                } catch (Throwable e) {
                }

                Class setMethodClass = definitionsView.getClass();
                Method setFindIsUpMethod = null;
                try {
                    Class<?> boolClass = Boolean.TYPE;
                    Class<?>[] methodParams = new Class<?>[] { boolClass };
                    // setFindIsUp is called with true when the view declares it; if it is missing,
                    // the lookup and the call fail quietly in the same way.
                    setFindIsUpMethod = setMethodClass.getMethod("setFindIsUp", methodParams);
                } catch (Throwable e) {
                }

                try {
                    Boolean trueValue = Boolean.TRUE;
                    setFindIsUpMethod.invoke(definitionsView, trueValue);
                } catch (Throwable e) {
                }

                definitionsView.matchIndex = matchCount;

                // An empty find text clears the match highlights after the count has been stored.
                if (findText.length() == 0) {
                    dictionary.definitionsView.clearSearchMatches();
                    return;
                }
                return;
            }
            // Shows the Hunspell suggestions for the query, or a toast when none came back, then
            // passes the task id to postDeferredTask in both cases.
            case 26: {
                SuggestionTask task = (SuggestionTask)this.owner;
                ForaDictionary suggestDictionary = task.dictionary;
                String[] suggestArray = (String[])this.payload;

                if (suggestArray != null && suggestArray.length != 0) {
                    String targetWord = task.query;
                    suggestDictionary.updateSuggestions(targetWord, suggestArray);
                } else {
                    suggestDictionary.app.showToast("No Hunspell suggestions", false);
                }

                long taskId = task.taskId;
                suggestDictionary.app.postDeferredTask(taskId);
                return;
            }
            // Exports the word list as wordlist.txt with lines joined by CRLF, unless the
            // dictionary is destroyed or the list is empty.
            case 27: {
                ArrayList words = (ArrayList)this.payload;
                RequestCallback handler = (RequestCallback)this.owner;
                ExportMenuListener menuListener = (ExportMenuListener)handler.target;
                ForaDictionary exportMenuDictionary = menuListener.dictionary;

                if (exportMenuDictionary.destroyed) {
                    return;
                }

                if (words.size() == 0) {
                    exportMenuDictionary.app.showToast("No words in list", false);
                    return;
                }

                // toNameArray turns the word items into strings before they are joined.
                String textToExport = ForaDictionary.joinWith("\r\n", ForaApplication.toNameArray(words));
                String filename = "wordlist.txt";
                exportMenuDictionary.app.exportWithPrompt(exportMenuDictionary, textToExport, filename);
                return;
            }
            // Shares the payload text under a title naming the current word, and does nothing for
            // a destroyed dictionary.
            case 28: {
                DictionaryTask textTask = (DictionaryTask)this.owner;
                TextExportListener textListener = (TextExportListener)textTask.target;
                ForaDictionary textDictionary = textListener.dictionary;

                if (textDictionary.destroyed) {
                    return;
                }

                String title = "Definitions for '" + textListener.dictionary.getCurrentWord() + "'";
                ForaDictionary.shareText(textDictionary, title, (String)this.payload);
                return;
            }
            // Every type outside 0 to 28 lands here and shares the word names, joined with
            // newlines, under the title word list.
            default: {
                ArrayList exportWords = (ArrayList)this.payload;
                RequestCallback exportHandler = (RequestCallback)this.owner;
                TextExportListener wordlistListener = (TextExportListener)exportHandler.target;
                ForaDictionary wordlistDictionary = wordlistListener.dictionary;

                if (wordlistDictionary.destroyed) {
                    return;
                }

                if (exportWords.size() == 0) {
                    wordlistDictionary.app.showToast("No words in list", false);
                    return;
                }

                String exportTitle = "word list";
                String exportText = ForaDictionary.joinWith("\n", ForaApplication.toNameArray(exportWords));
                ForaDictionary.shareText(wordlistDictionary, exportTitle, exportText);
                return;
            }
        }
    }
}
