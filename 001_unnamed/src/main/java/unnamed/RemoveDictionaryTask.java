package unnamed;

/**
 * Store task: takes one dictionary out of a profile. A batch of removals passes false for both
 * flags and flushes the store once at the end.
 */
public final class RemoveDictionaryTask implements Runnable {
    public final DictionaryStore store;
    public final long profileId;
    public final long id;
    public final boolean save;
    public final boolean notify;

    public RemoveDictionaryTask(DictionaryStore store, long profileId, long id, boolean save, boolean notify) {
        this.store = store;
        this.profileId = profileId;
        this.id = id;
        this.save = save;
        this.notify = notify;
    }

    @Override
    public final void run() {
        DictionaryStore store = this.store;
        int pos = store.indexOfProfile(this.profileId);
        if (pos != -1) {
            store.getProfiles()[pos].removeDictionary(this.id);
            if (this.save) {
                store.save();
            }
            if (this.notify) {
                store.onProfileChanged();
            }
        }
    }
}
