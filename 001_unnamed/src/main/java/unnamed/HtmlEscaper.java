package unnamed;

import java.util.Locale;

/**
 * Text helpers of the app (HTML escaping, clipboard words, file-name parts), and the base of the
 * stemmers that expand a full-text query word into its forms.
 */
public abstract class HtmlEscaper {

    /** The query word's forms with their weight (higher is closer). */
    public abstract NamedKey[] stem(DictionaryStore store, String word);

    /** The language code the stemmer is for. */
    public abstract String getLanguage();

    public static String escape(String text) {
        return com.miroro.fora.HtmlEscaper.escapeHtml(text);
    }

    /**
     * Legacy activation codes are not accepted by this build: the code check needs an algorithm
     * that is not part of the code, so every part gets -1 and no code validates.
     */
    public static int hash(String part) {
        return -1;
    }

    /** Clipboard text as a lookup: tags dropped, white space collapsed, ends without punctuation. */
    public static String cleanWord(String text) {
        if (text == null) {
            return "";
        }
        String s = FileUtils.cleanText(text).replaceAll("\\s+", " ");
        return s.replaceAll("^[\\p{Punct}\\s]+|[\\p{Punct}\\s]+$", "");
    }

    /** The word or phrase to speak out of the query, or "" when it holds no letter or digit. */
    public static String extractWord(String text) {
        String s = cleanWord(text);
        for (int i = 0; i < s.length(); i++) {
            if (Character.isLetterOrDigit(s.charAt(i))) {
                return s;
            }
        }
        return "";
    }

    /** A name usable as a file name: letters and digits kept, the rest '_'. */
    public static String sanitize(String name) {
        return FileUtils.sanitize(name);
    }

    public static void beginSection(String name) {
        android.os.Trace.beginSection(name);
    }

    /** Window insets, for the screen helper that shares this name. */
    public int topInset;
    public int bottomInset;

    public void setTopInset(int inset) {
        this.topInset = inset;
    }

    public void setBottomInset(int inset) {
        this.bottomInset = inset;
    }

    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(String.format(Locale.ROOT, "index (%d) must be less than size (%d)", index, size));
        }
    }
}
