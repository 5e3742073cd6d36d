package unnamed;

import java.io.File;

/**
 * One installed dictionary, local (dict.index + dict.data) or on a DICT server. The store keeps
 * them by id; a profile lists the ids it searches, in order, each enabled or not.
 */
public abstract class DictionaryEntry {
    public long id = -1L;
    /** Set by the store from the active profile; disabled entries are not searched. */
    public boolean enabled = true;

    public abstract String getName();

    public abstract String getDescription();

    /** "Local" or "Network". */
    public abstract String getType();

    public abstract int getArticleCount();

    /** The folder that holds the dictionary's files. */
    public abstract File getDirectory();

    public abstract HtmlUtils getFormatHandler();

    /** The first of the words that has articles: (headword, String[] articles), or null. */
    public abstract TaggedHolder lookup(String[] words, int flags);

    /** Headwords that match word in the ways flags allow, best first; null or empty if none. */
    public abstract SortItem[] suggest(int flags, String word);

    /** Opens (or connects) if needed; false when the dictionary cannot be used. */
    public abstract boolean isAvailable();

    public abstract boolean isLoaded();

    /** Closes open files or connections; the entry can be opened again later. */
    public abstract void flush();

    /** Closes the entry and deletes its folder. */
    public abstract void deleteDictionary();

    /** The file a caller opens to read the dictionary: its index, or its properties file. */
    public File getFile() {
        File index = getIndexFile();
        return index != null ? index : new File(getDirectory(), "dict.properties");
    }

    public File getIndexFile() {
        return null;
    }

    public String getIndexPath() {
        File index = getIndexFile();
        return index != null ? index.getAbsolutePath() : null;
    }

    public FullTextIndex getSource() {
        return null;
    }

    public String getTitle() {
        return getName();
    }

    public String getLabel() {
        return getName();
    }

    public String getLanguageLabel() {
        return "";
    }

    public String getHost() {
        return null;
    }

    public String getDefinition() {
        return getDescription();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasDataFile() {
        return false;
    }

    public boolean hasAuxFile() {
        return false;
    }

    @Override
    public String toString() {
        return getName();
    }
}
