/*
 * Handles the callbacks of the dictionary manager screen for one profile's LocaleFileIndex,
 * turning each user choice into a task submitted to the application's DictionaryStore. Picking an
 * index queues a DictionaryTask whose ImportCallback points at a Documents folder under the
 * storage base. A submitted tag that is not already among the profile descriptions queues a
 * DictionaryTask3. A multi-selection either opens a folder browser for export or queues one
 * removal task per entry, depending on kind. logMessage and onItemsSelected do nothing once the
 * activity has finished.
 */
package unnamed;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;

import java.io.File;

public final class DictionaryManagerListener implements OnIndexSelectedListener, NameEntryListener, MessageListener, UrlCallback {

    public final DictManActivity activity;
    public final LocaleFileIndex profileData;

    /**
     *  1 = export the selected entries, otherwise remove them from the profile
     */
    public final int kind;

    public DictionaryManagerListener(DictManActivity activity, LocaleFileIndex profileData, int kind) {
        super();

        this.kind = kind;
        this.activity = activity;
        this.profileData = profileData;
    }

    @Override
    public void onIndexSelected(int index) {
        // -1 means nothing was picked, so no task is queued.
        if (index == -1)
            return;

        LocaleFileIndex profileData = this.profileData;
        // Hashes and display names are parallel arrays indexed by the picked position.
        long hash = profileData.getHashes()[index];
        String localeFilename = profileData.getDisplayNames()[index];
        DictManActivity activity = this.activity;
        DictionaryStore dictLoader = activity.app.dictionaryLoader;

        ImportCallback callbackObject = new ImportCallback(
                    activity,
                    localeFilename,
                    false,
                    new File(activity.app.getStorageBase(), "Documents"),
                    false,
                    null);

        dictLoader.getClass();
        dictLoader.submit(new DictionaryTask(dictLoader, hash, callbackObject, 4));
    }

    @Override
    public void logMessage(String tag) {
        DictManActivity activity = this.activity;
        if (activity.finished || tag == null || tag.length() == 0)
            return;

        String[] names = profileData.descriptions;
        boolean exists = false;
        // exists becomes true once any description equals the tag and stays true through the
        // remaining entries.
        for (String name : names) {
            if (!exists && !name.equals(tag)) {
                exists = false;
            }
            else {
                exists = true;
            }
        }

        ForaApplication app = activity.app;
        if (exists) {
            app.showToast("Profile already exists", false);
            return;
        }

        DictionaryStore store = app.dictionaryLoader;
        store.getClass();
        store.submit(new DictionaryTask3(store, tag, 2));
    }

    @Override
    public void onItemsSelected(int[] indices) {
        int mode = kind;
        DictManActivity dictActivity = this.activity;

        switch (mode) {
            case 1:
                if (!dictActivity.finished && indices != null && indices.length != 0) {
                    // Export goes to the external directory when there is one and otherwise to the
                    // storage base; the ViewHelper is built with this listener and the indices for
                    // the browser.
                    File destination = dictActivity.app.getExternalDir();
                    ForaApplication app = dictActivity.app;
                    if (destination == null) {
                        destination = app.getStorageBase();
                    }

                    app.browseArchive(dictActivity, new ViewHelper(14, this, indices), destination, "Export Here");
                }
                return;

            default:
                if (!dictActivity.finished && indices != null && indices.length > 0) {
                    // Each index picks a key from the profile's keys array, and all removals share
                    // the profile timestamp, so indices {0, 2} queue two tasks with keys[0] and
                    // keys[2].
                    for (int entryId : indices) {
                        DictionaryStore store = dictActivity.app.dictionaryLoader;
                        LocaleFileIndex dictInfoData = this.profileData;

                        long timestamp = dictInfoData.timestamp;
                        long key = dictInfoData.keys[entryId];
                        store.getClass();
                        store.submit(new RemoveDictionaryTask(store, timestamp, key, false, false));
                    }

                    DictionaryStore store = dictActivity.app.dictionaryLoader;
                    // The store is flushed once, after all removals are queued, and then the toast
                    // reports how many were selected.
                    store.flush();
                    dictActivity.app.showToast((indices.length + " dictionaries removed from profile"), false);
                }
        }
    }

    @Override
    public void onDismiss() {}

    @Override
    public void openUrl() {
        // Queues a DeferredTask for the whole profile, identified only by its timestamp.
        DictionaryStore store = activity.app.dictionaryLoader;
        long timestamp = profileData.timestamp;
        store.getClass();
        store.submit(new DeferredTask(store, timestamp, 3));
    }
}
