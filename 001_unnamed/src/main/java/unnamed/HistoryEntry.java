package unnamed;

/**
 * One row of the persistent lookup history: the word and when it was looked up.
 */
public final class HistoryEntry {
    public String word;
    public long time;
}
