package unnamed;

import com.miroro.fora.ForaDictionary;

/**
 * A suggestion or wildcard/regex search request of the main screen. The flag is the wildcard
 * choice (true wildcard, false regex) for pattern searches, and the "forced" flag for plain
 * suggestions, which then report empty results.
 */
public final class AppComponent implements ResultListener {
    public final ForaDictionary dictionary;
    public final String query;
    public final boolean wildcard;

    public AppComponent(ForaDictionary dictionary, String query, boolean wildcard) {
        this.dictionary = dictionary;
        this.query = query;
        this.wildcard = wildcard;
    }

    /**
     * The dictionaries a wildcard/regex search can use; offers them on the main thread.
     */
    @Override
    public void onResult(String[] names, long[] ids) {
        this.dictionary.app.postToMain(new DictionaryTask4(this, names, ids, 6));
    }
}
