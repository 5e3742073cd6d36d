package unnamed;

import com.miroro.fora.ForaDictionary;

/**
 * "Search in profile" choice: switches to the chosen profile for one search; the search, the
 * switch back to profile entryId and their messages follow through ForaDispatcher and ForaTask.
 */
public final class ProfileResultHandler implements OnIndexSelectedListener {
    public final long entryId;
    public final TaskDispatcher dispatcher;
    public final long[] profileIds;

    public ProfileResultHandler(long entryId, TaskDispatcher dispatcher, long[] profileIds) {
        this.entryId = entryId;
        this.dispatcher = dispatcher;
        this.profileIds = profileIds;
    }

    @Override
    public void onIndexSelected(int index) {
        ForaDictionary dictionary = ((SuggestionTask) this.dispatcher.owner).dictionary;
        if (index < 0 || dictionary.destroyed) {
            return;
        }
        DictionaryStore store = dictionary.app.dictionaryLoader;
        store.enqueue(new DictionaryTask(store, this.profileIds[index], new ForaDispatcher(8, this), 6));
    }
}
