/*
 * Work items for a DictionaryStore, chosen by action. Action 1 is the store's long-running task
 * loop, 2 deletes each entry's res_cache directory, 3 refreshes, 4 reloads when storage was marked
 * writable, 5 publishes info and saves settings, and 6 releases entries and clients. Any other
 * value brings the loaded Hunspell dictionaries in line with the files on disk, and action 0 does
 * no work. State is shared with the store and the application through their locks: runLock guards
 * running, the taskQueue Vector's monitor guards the queue and its wait, and STORAGE_LOCK and the
 * settings lock guard the rest.
 */
package unnamed;

import com.miroro.fora.ForaApplication;
import com.ngcomputing.fora.kernel.FDLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

public final class TaskRunnable implements Runnable {
    final public int action;
    final public DictionaryStore owner;

    public TaskRunnable(DictionaryStore owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    private void reloadIfStorageChanged() {
        DictionaryStore store = this.owner;
        store.getClass();
        // storageWritable is read and cleared in one locked step, so each time the flag is set
        // only one run reloads. unloadAll runs before rebuildIndex.
        boolean changed = true;
        ForaApplication app = store.app;
        synchronized(app.STORAGE_LOCK) {
            if(!app.storageWritable) {
                changed = false;
            }

            app.storageWritable = false;
        }

        if(changed) {
            store.unloadAll();
            store.rebuildIndex();
        }
    }

    private void refreshAndSaveSettings() {
        DictionaryStore store = this.owner;
        // Store info goes to the main thread first and the profile is applied next. The settings
        // file is written only when properties is non-null and non-empty, with the settings lock
        // held throughout.
        store.app.postToMain(new DictionaryTask2(store, DictionaryStore.buildInfo(store), 7, false));
        this.owner.applyProfile();
        AppSettings settings = this.owner.app.getSettings();
        synchronized(settings.lock) {
            Properties properties = settings.properties;
            if(properties != null && properties.size() > 0) {
                this.owner.app.saveProperties(settings.properties, new File(this.owner.path, "settings.properties"), "Dictionary settings", "PREF_KEY_Settings");
            }
        }
    }

    /**
     * Flushes each entry, then closes each client, replacing each array with an empty one, and
     * finally clears running under runLock. An exception in any step is logged and skips every
     * step after it.
     */
    private void releaseAll() {
        try {
            if(this.owner.entries != null) {
                DictionaryEntry[] entries = this.owner.entries;
                int count = entries.length;
                int i;
                for(i = 0; i < count; ++i) {
                    entries[i].flush();
                }
            }

            this.owner.entries = new DictionaryEntry[0];
            if(this.owner.clients != null) {
                DictClient[] clients = this.owner.clients;
                int count = clients.length;
                for(int i = 0; i < count; ++i) {
                    clients[i].close();
                }
            }

            this.owner.clients = new DictClient[0];
            synchronized(this.owner.runLock) {
                this.owner.running = false;
            }
        }
        catch(Exception e) {
            DictionaryStore.logError(e);
        }
    }

    @Override
    public final void run() {
        switch(this.action) {
            case 0: {
                // Only reads the application reference; nothing else happens.
                this.owner.app.getClass();
                break;
            }
            case 1: {
                // Each pass reads running under runLock and returns when it is false; this is the
                // loop's only exit.
                while(true) {
                    DictionaryStore store = this.owner;
                    boolean running;
                    synchronized(store.runLock) {
                        running = store.running;
                    }

                    if(!running) {
                        return;
                    }

                    DictionaryStore queueOwner = this.owner;
                    Vector queue = queueOwner.taskQueue;
                    TimedAction next;
                    synchronized(queue) {
                        // Chooses the first queued task whose delay is not 5; tasks with delay 5
                        // are passed over while any other task is waiting.
                        int index = 0;
                        while(true) {
                            int size = queueOwner.taskQueue.size();
                            if(index >= size) {
                                // only deferred tasks are queued: take the head anyway
                                if(queueOwner.taskQueue.size() != 0) {
                                    next = (TimedAction) queueOwner.taskQueue.get(0);
                                    break;
                                }

                                next = null;
                                break;
                            }

                            next = (TimedAction) queueOwner.taskQueue.elementAt(index);
                            if(next.delay != 5) {
                                break;
                            }

                            ++index;
                        }

                        // While the store is paused nothing starts; the queue keeps its tasks.
                        if(queueOwner.paused) {
                            next = null;
                        }
                    }

                    // next is null when the queue was empty or the store paused, and then nothing
                    // runs this pass.
                    if(next != null) {
                        boolean cancelled;
                        // A cancelled task is not run but is still removed from the queue below.
                        synchronized(next.lock) {
                            cancelled = next.cancelled;
                        }

                        if(!cancelled) {
                            try {
                                // An Exception is logged and triggers the task's onCancel, if it
                                // has one. An Error is reported to the main thread through a
                                // DictionaryTask3 with its text. Either way, the loop continues.
                                next.action.run();
                            }
                            catch(Exception e) {
                                DictionaryStore.logError(e);
                                e.printStackTrace();
                                Runnable onCancel = next.onCancel;
                                if(onCancel != null) {
                                    onCancel.run();
                                }
                            }
                            catch(Error e) {
                                e.printStackTrace();
                                DictionaryStore target = this.owner;
                                target.app.postToMain(new DictionaryTask3(target, e.toString(), 0));
                            }
                        }

                        // The task is removed only after it has run, whatever the outcome.
                        DictionaryStore target = this.owner;
                        Vector removeQueue = target.taskQueue;
                        synchronized(removeQueue) {
                            target.taskQueue.remove(next);
                        }
                    }

                    // When tasks remain and the store is not paused, no wait happens and the next
                    // pass starts at once.
                    Vector waitQueue = this.owner.taskQueue;
                    synchronized(waitQueue) {
                        try {
                            // Waits on an empty queue or while paused, and wakes on a notify on taskQueue. An
                            // interrupt is printed and the loop goes on.
                            if(this.owner.taskQueue.size() == 0 || this.owner.paused) {
                                this.owner.taskQueue.wait();
                            }
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            case 2: {
                try {
                    // An exception while deleting is printed and stops the pass over later
                    // entries.
                    DictionaryEntry[] entries = this.owner.entries;
                    int count = entries.length;
                    int i = 0;
                    while(i < count) {
                        File cacheDir = new File(entries[i].getDirectory(), "res_cache");
                        if(cacheDir.isDirectory()) {
                            FileUtils.deleteRecursively(cacheDir);
                        }

                        ++i;
                    }

                    break;
                }
                catch(Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            case 3: {
                this.owner.refresh();
                break;
            }
            case 4: {
                this.reloadIfStorageChanged();
                break;
            }
            case 5: {
                this.refreshAndSaveSettings();
                break;
            }
            case 6: {
                this.releaseAll();
                break;
            }
            default: {
                try {
                    ArrayList present = new ArrayList();
                    // Paths are compared as absolute path strings, and the loaded set is the union
                    // of every list in dictionariesByPrefix.
                    File[] files = DictionaryStore.listDictionaryFiles(this.owner);
                    for(File file : files) {
                        present.add(file.getAbsolutePath());
                    }

                    ArrayList loaded = new ArrayList();
                    for(String prefix : (Set<String>) DictionaryStore.dictionariesByPrefix.keySet()) {
                        loaded.addAll((Collection) DictionaryStore.dictionariesByPrefix.get(prefix));
                    }

                    // loaded dictionaries whose files are gone
                    ArrayList removed = new ArrayList(loaded);
                    for(Object path : present) {
                        removed.remove((String) path);
                    }

                    for(Object item : removed) {
                        String path = (String) item;
                        DictionaryStore.unloadHunspell(ExtensionMatcher.normalize(path));
                        // Lists are keyed by the sanitized first two characters of the file name;
                        // for example, en_US.dic goes under the key made from "en". A list that
                        // becomes empty drops its key.
                        String prefix = FileUtils.sanitize(new File(path).getName().substring(0, 2));
                        HashMap byPrefix = DictionaryStore.dictionariesByPrefix;
                        ArrayList paths = (ArrayList) byPrefix.get(prefix);
                        paths.remove(path);
                        if(paths.size() == 0) {
                            byPrefix.remove(prefix);
                        }
                    }

                    // files on disk that are not loaded yet
                    ArrayList added = new ArrayList();
                    for(Object item : present) {
                        String path = (String) item;
                        if(!loaded.contains(path)) {
                            added.add(path);
                        }
                    }

                    for(Object item : added) {
                        String path = (String) item;
                        // Each new dictionary is loaded with its normalized path and the
                        // normalized path of the file ExtensionMatcher.pairedFile gives for it.
                        // The path is then added to its prefix list, which is created when the
                        // prefix is new.
                        DictionaryStore.loadHunspell(ExtensionMatcher.normalize(path), ExtensionMatcher.normalize(ExtensionMatcher.pairedFile(new File(path)).getAbsolutePath()));
                        String prefix = FileUtils.sanitize(new File(path).getName().substring(0, 2));
                        HashMap byPrefix = DictionaryStore.dictionariesByPrefix;
                        ArrayList paths = (ArrayList) byPrefix.get(prefix);
                        if(paths == null) {
                            paths = new ArrayList();
                        }

                        paths.add(path);
                        byPrefix.put(prefix, paths);
                    }
                }
                catch(Exception e) {
                    // Any exception ends the whole sync and goes to FDLibrary.logError, leaving
                    // dictionariesByPrefix with the changes made so far.
                    FDLibrary.logError(e, true);
                }

                break;
            }
        }
    }
}
