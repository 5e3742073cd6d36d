package unnamed;

/**
 * One row of the wildcard, regex and fuzzy result lists: a headword (text), its rank (score,
 * lower first), how it matched (category bits 2-32) and the dictionary it came from (index).
 */
public final class SearchResult {
    public String text;
    public int score;
    public int category;
    public int index;

    public SearchResult() {
    }

    public SearchResult(String text, int score, int category, int index) {
        this.text = text;
        this.score = score;
        this.category = category;
        this.index = index;
    }

    public static String[] texts(SearchResult[] results) {
        String[] texts = new String[results.length];
        for (int i = 0; i < results.length; i++) {
            texts[i] = results[i].text;
        }
        return texts;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchResult && ((SearchResult) o).text.equals(this.text);
    }

    @Override
    public int hashCode() {
        return this.text.hashCode();
    }

    @Override
    public String toString() {
        return this.text;
    }
}
