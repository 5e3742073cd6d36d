package unnamed;

import com.miroro.fora.ForaDictionary;

/** A fuzzy search started from the main screen for the query url. */
public final class FuzzySearchRequest {
    public final ForaDictionary dictionary;
    public final String url;

    public FuzzySearchRequest(ForaDictionary dictionary, String url) {
        this.dictionary = dictionary;
        this.url = url;
    }
}
