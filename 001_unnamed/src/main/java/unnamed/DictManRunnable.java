/*
 * Runs one dictionary-manager step on a DictManActivity, picked by kind. Kinds 0, 1 and 2 each
 * drain one of the activity's queues, one item per run: example dictionaries, import files, or
 * paired export ids and names. Each item goes to background work along with this runnable or a
 * step built around it. When a queue is empty, the same kind ends the batch: it clears the busy
 * state, posts the saved id, resets that id to -1 and queues a main-thread follow-up. Kinds 3 and
 * 4 set stop flags under locks, and the other kinds open a screen or a dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;

import java.io.File;
import java.util.ArrayList;

public final class DictManRunnable implements Runnable {
    public final DictManActivity activity;

    public final int kind;

    @Override

    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    DictManActivity activity = this.activity;
                    ArrayList list = activity.pendingList;
                    // The head item is removed before its task is submitted, so the next run of
                    // this kind sees the following entry; the task is given this runnable itself.
                    if (list.size() != 0) {
                        ExampleDictionary example = (ExampleDictionary) list.get(0);
                        list.remove(0);
                        activity.app.dictionaryLoader.execute(new DictionaryTask2(this, example, 22, false));
                    } else {
                        activity.app.setBusy(false);
                        // The saved id is posted once and then reset to -1, before the main-thread
                        // follow-up is queued.
                        activity.app.postDeferredTask(activity.lastDictionaryId);
                        activity.lastDictionaryId = -1L;
                        activity.app.postToMain(new TaskRunner(10, this));
                    }
                    return;
                }
            case 1:
                {
                    DictManActivity activity = this.activity;
                    ArrayList list = activity.importQueue;
                    if (list.size() != 0) {
                        File file = (File) list.get(0);
                        list.remove(0);
                        // Same head-first draining as kind 0, over the import file queue, with a
                        // kind 0 FileStep wrapping this runnable passed to the indexing call.
                        DictManActivity.indexDictionary(activity, file, new FileStep(this, 0), null, true);
                    } else {
                        activity.app.setBusy(false);
                        activity.app.postDeferredTask(activity.lastTimestamp);
                        activity.lastTimestamp = -1L;
                        activity.app.postToMain(new FileStep(this, 1));
                    }
                    return;
                }
            case 2:
                {
                    DictManActivity activity = this.activity;
                    ArrayList names = activity.selectedFiles;
                    ArrayList ids = activity.exportQueue;
                    // exportQueue and selectedFiles are read as parallel lists, but only
                    // exportQueue's size is checked. selectedFiles must therefore hold at least as
                    // many entries, or names.get(0) throws IndexOutOfBoundsException.
                    if (ids.size() != 0) {
                        Long id = (Long) ids.get(0);
                        ids.remove(0);
                        String name = (String) names.get(0);
                        names.remove(0);
                        long longValue = id;
                        // Each export targets the File held in lastFile, and a kind 0
                        // ActionRunnable around this runnable is passed in as the ImportCallback's
                        // step.
                        File targetDir = activity.lastFile;
                        ActionRunnable step = new ActionRunnable(this, 0);
                        DictionaryStore executor = activity.app.dictionaryLoader;
                        ImportCallback loader = new ImportCallback(activity, name, true, targetDir, true, step);
                        executor.submit(new DictionaryTask(executor, longValue, loader, 4));
                    } else {
                        activity.app.setBusy(false);
                        activity.app.postDeferredTask(activity.lastRequestId);
                        activity.lastRequestId = -1L;
                        activity.app.postToMain(new ActionRunnable(this, 1));
                    }
                    return;
                }
            case 3:
                // The flag is written under stateLock, so a thread that reads it under the same
                // lock sees the change.
                synchronized (this.activity.stateLock) {
                    this.activity.cancelled = true;
                }
                return;
            case 4:
                // Same as kind 3, for the server query: the query stops once active is set.
                synchronized (this.activity.queueLock) {
                    this.activity.active = true;
                }
                return;
            case 5:
                {
                    DictManActivity activity = this.activity;
                    Context applicationContext = activity.getApplicationContext();
                    String appTag = ForaApplication.appTag;
                    Intent intent = new Intent(applicationContext, ForaDictionary.class);
                    // clear the back stack and open the dictionary screen in a new task
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("com.miroro.fora.ReloadDictionary", true);
                    activity.app.startActivity(intent);
                    return;
                }
            case 6:
                {
                    DictManActivity activity = this.activity;
                    ExampleDictionary[] examples = DictManActivity.exampleDictionaries;
                    // The disclaimer's buttons are handled by DictManCallbacks of kind 3.
                    DictManCallbacks handler = new DictManCallbacks(activity, 3);
                    ForaApplication.showMessage(activity, handler, "Disclaimer",
                            "The dictionaries listed here are solely for demonstrating the application's essential viewing functionality. The author of the application hereby disclaims any and all liability for the contents of these dictionaries. This includes, but is not limited to, any errors, omissions, or inaccuracies that may be present in the contents.");
                    return;
                }
            default:
                {
                    DictManActivity activity = this.activity;
                    ExampleDictionary[] examples = DictManActivity.exampleDictionaries;
                    // Any other kind offers the bundled example dictionaries.
                    activity.showExamples();
                    return;
                }
        }
    }

    /**
     * Any int is accepted: values outside 0 to 6, negatives included, all reach the default
     * branch.
     */
    public DictManRunnable(DictManActivity dictManActivity, int i) {
        this.kind = i;
        this.activity = dictManActivity;
    }
}
