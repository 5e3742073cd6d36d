/*
 * Holds the fixed facts of one bundled dictionary for the import list, set once in the constructor
 * and read through final fields.
 */
package unnamed;

/**
 * A bundled example dictionary: assets/dict/&lt;fileName&gt; with what the import list shows.
 */
public final class ExampleDictionary {
    public final String fileName;
    public final String title;
    public final String about;
    public final int articleCount;
    public final long size;
    public final String url;

    /**
     * Stores each argument as given; nothing is checked, so null strings or a zero count pass
     * through unchanged.
     */
    public ExampleDictionary(String fileName, String title, String about, int articleCount, long size, String url) {
        this.fileName = fileName;
        this.title = title;
        this.about = about;
        this.articleCount = articleCount;
        this.size = size;
        this.url = url;
    }
}
