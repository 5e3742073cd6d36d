package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A suggested headword with the way it matched: 0 prefix, 1 folded prefix, 2-3 stripped forms,
 * 4-5 token matches, 6 contained, 7 phonetic. Lower categories rank first.
 */
public final class SortItem {
    /** By category, then text. */
    public static final Comparator<SortItem> COMPARATOR = new Comparator<SortItem>() {
        @Override
        public int compare(SortItem a, SortItem b) {
            return a.category != b.category ? (a.category < b.category ? -1 : 1) : a.text.compareTo(b.text);
        }
    };

    public final String text;
    public final int category;

    public SortItem(String text, int category) {
        this.text = text;
        this.category = category;
    }

    public static SortItem[] fromWords(String[] words, int category) {
        if (words == null) {
            return new SortItem[0];
        }
        SortItem[] items = new SortItem[words.length];
        for (int i = 0; i < words.length; i++) {
            items[i] = new SortItem(words[i], category);
        }
        return items;
    }

    /** Appends the items whose text is not in the list yet. */
    public static void merge(ArrayList list, SortItem[] items) {
        for (SortItem item : items) {
            if (item != null && item.text != null && !list.contains(item)) {
                list.add(item);
            }
        }
    }

    /** Equal texts are one suggestion, whatever the category. */
    @Override
    public boolean equals(Object o) {
        return o instanceof SortItem && ((SortItem) o).text.equals(this.text);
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
