package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The full-text hits of one dictionary: its name and label, the language the query was lowered
 * in, whether the pass matched the words in any order, and the headwords found (keys, with their
 * match count in order).
 */
public final class SearchGroup {
    /** The dictionary the hits are from. */
    public long id;
    public final String name;
    public final String language;
    public final String label;
    public final boolean anyOrder;
    public final LookupKey[] keys;

    public SearchGroup(String name, String language, String label, boolean anyOrder, LookupKey[] keys) {
        this.name = name;
        this.language = language;
        this.label = label;
        this.anyOrder = anyOrder;
        this.keys = keys;
    }

    /** The headwords of the groups, most matches first (fewest first when reverse). */
    public static String[] collectMatches(ArrayList groups, boolean reverse) {
        ArrayList<LookupKey> all = new ArrayList<>();
        for (Object g : groups) {
            for (LookupKey key : ((SearchGroup) g).keys) {
                if (!all.contains(key)) {
                    all.add(key);
                }
            }
        }
        Comparator<LookupKey> byCount = (a, b) -> a.order != b.order ? Integer.compare(b.order, a.order) : a.name.compareTo(b.name);
        all.sort(reverse ? byCount.reversed() : byCount);
        String[] names = new String[all.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = all.get(i).name;
        }
        return names;
    }

    /** One line per group: its name and how many headwords it matched. */
    public static String describe(ArrayList groups, boolean reverse) {
        StringBuilder sb = new StringBuilder();
        ArrayList list = new ArrayList(groups);
        list.sort((a, b) -> Integer.compare(((SearchGroup) b).keys.length, ((SearchGroup) a).keys.length)
                * (reverse ? -1 : 1));
        for (Object g : list) {
            SearchGroup group = (SearchGroup) g;
            sb.append(group.name).append(": ").append(group.keys.length)
                    .append(group.anyOrder ? " (unordered)" : "").append('\n');
        }
        return sb.toString().trim();
    }

    @Override
    public String toString() {
        return this.name + " (" + Arrays.asList(this.keys).size() + ")";
    }
}
