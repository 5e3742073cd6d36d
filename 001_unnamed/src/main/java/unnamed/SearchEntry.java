/*
 * A mutable record for one search item. The key, timestamp and path are fixed. The label, two
 * lists, count, query, highlight hash, position and state are filled in later and start unset,
 * with position -1 and state 1.
 */
package unnamed;

import java.util.ArrayList;

public final class SearchEntry {
    public String label;

    public final String key;
    public final long timestamp;
    public final String path;

    public ArrayList firstList;
    public ArrayList secondList;

    public int count;
    public String query;
    /** Arrays.hashCode of the highlight list query was marked with. */
    public int highlightHash;

    public int position;
    public int state;

    public SearchEntry(String key, String extra, String label, long timestamp, String path) {
        super();
        this.key = key;
        this.label = label;
        this.timestamp = timestamp;
        this.path = path;

        this.firstList = null;
        this.secondList = null;

        this.count = 0;
        this.query = null;
        // -1 means no position has been assigned yet.
        this.position = -1;
        this.state = 1;
    }
}
