package unnamed;

import java.util.ArrayList;

/**
 * One article shown in a result page: which dictionary (id) and headword it came from, its HTML,
 * its media files, and where it sits in the page once laid out.
 */
public final class ContentPosition {
    public long id;
    public String headword;
    public String sourceName;
    public String text;
    public String html;
    public String highlightedHtml;
    public int highlightHash;
    public ArrayList words;
    public ArrayList anchorIds;
    public ArrayList anchorLabels;
    public int position;

    public ContentPosition(SearchEntry entry) {
        this.id = entry.timestamp;
        this.headword = entry.key;
        this.sourceName = entry.path;
        this.html = entry.label;
        this.text = entry.label;
        this.highlightedHtml = entry.query;
        this.highlightHash = entry.highlightHash;
        this.anchorIds = entry.firstList;
        this.anchorLabels = entry.secondList;
        this.position = entry.position;
    }
}
