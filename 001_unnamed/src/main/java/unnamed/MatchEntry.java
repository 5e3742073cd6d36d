package unnamed;

import java.util.ArrayList;

/**
 * A DICT MATCH strategy (kind 0) or one matched word (kind 5); word holds the strategy name or
 * the word.
 */
public final class MatchEntry {
    /** Tried first: headwords that start with the query. */
    public static final MatchEntry primary = strategy("prefix");
    /** Tried when the prefix match finds nothing: headwords within one edit of the query. */
    public static final MatchEntry fallback = strategy("lev");

    public final int kind;
    public String word;

    public MatchEntry(int kind) {
        this.kind = kind;
    }

    private static MatchEntry strategy(String name) {
        MatchEntry m = new MatchEntry(0);
        m.word = name;
        return m;
    }

    /** The distinct words of the matches, in server order. */
    public static String[] toWords(MatchEntry[] matches) {
        ArrayList<String> words = new ArrayList<>(matches.length);
        for (MatchEntry m : matches) {
            if (m != null && m.word != null && !words.contains(m.word)) {
                words.add(m.word);
            }
        }
        return words.toArray(new String[0]);
    }
}
