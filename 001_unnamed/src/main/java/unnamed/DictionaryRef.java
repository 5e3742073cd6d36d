package unnamed;

/** Holds the main screen a profile switch reports to. */
public final class DictionaryRef {
    public final Object dictionary;

    public DictionaryRef(Object dictionary) {
        this.dictionary = dictionary;
    }
}
