package unnamed;

import java.util.ArrayList;

/**
 * Expands a full-text query word into the stems of its language: the English stemmer for English,
 * Hunspell stems where a dictionary of the language is installed (and the engine is there).
 */
public final class TermLookup {
    public final String language;

    public TermLookup(String language) {
        this.language = language;
    }

    public NamedKey[] findMatches(DictionaryStore store, String word) {
        EnglishStemmer english = new EnglishStemmer();
        if (english.getLanguage().equals(this.language)) {
            return english.stem(store, word);
        }
        ArrayList<NamedKey> keys = new ArrayList<>();
        if (store.hunspell != null && DictionaryStore.STEM_DICTIONARIES.containsKey(this.language)) {
            StemRequest request = new StemRequest(this.language, word);
            new StemTask(request, 0).run();
            for (String stem : request.results) {
                NamedKey key = new NamedKey(stem, 4);
                if (!stem.equals(word) && !keys.contains(key)) {
                    keys.add(key);
                }
            }
        }
        return keys.toArray(new NamedKey[0]);
    }
}
