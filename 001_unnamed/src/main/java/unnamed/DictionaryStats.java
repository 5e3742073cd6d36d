package unnamed;

/**
 * Counts for the statistics and welcome pages.
 */
public final class DictionaryStats {
    public String profileName;
    public String[] titles;
    public int enabledCount;
    public int enabledArticleCount;
    public int dictionaryCount;
    public int articleCount;
    /** Recent errors of the app, newest last. */
    public String[] errors;
}
