package unnamed;

import com.miroro.fora.ForaDictionary;

/**
 * A request from the main screen: the profile list for "Search in profile" (onInfo) or the
 * Hunspell suggestions for a word (onStrings), handed back to the main thread.
 */
public final class SuggestionTask implements InfoCallback, StringArrayCallback {
    public final ForaDictionary dictionary;
    public final long taskId;
    public final String query;

    public SuggestionTask(ForaDictionary dictionary, long taskId, String query) {
        this.dictionary = dictionary;
        this.taskId = taskId;
        this.query = query;
    }

    public SuggestionTask(ForaDictionary dictionary, String query, long taskId) {
        this(dictionary, taskId, query);
    }

    @Override
    public void onInfo(DictionaryInfo info) {
        this.dictionary.app.postDeferredTask(this.taskId);
        this.dictionary.app.postToMain(new TaskDispatcher(4, this, info));
    }

    @Override
    public void onStrings(String[] values) {
        this.dictionary.app.postToMain(new MessageTask(26, this, values));
    }
}
