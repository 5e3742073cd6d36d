package com.miroro.fora;

import java.util.ArrayList;

/**
 * Util class for simple text routines like tokenizing and separator handling.
 */
public final class TextTokenizer {
  
    static {
        int[][] unicodeBlocks = {
            {0x250, 0x2AF},       // IPA Extensions
            {0x2B0, 0x2FF},       // Spacing Modifier Letters
            {0x300, 0x36F},       // Combining Diacritical Marks
            {0x1D00, 0x1D7F},     // Phonetic Extensions
            {0x1D80, 0x1DBF},     // Phonetic Extensions Supplement
            {0x1DC0, 0x1DFF},     // Combining Diacritical Marks Supplement
            {0xA700, 0xA71F},     // Modifier Tone Letters
            {0x2070, 0x209F}      // Superscripts and Subscripts
        };
    }

    /**
     * Strips HTML tags from an input string.
     */
    public static String normalize(String input) {
        return HtmlText.stripHtml(input);
    }

    /**
     * Strips a given string from all characters which are considered to be "separators"
     * as implemented in {@link #isSeparator(int)}.
     * @param input The input string.
     * @return The input string without separators.
     */
    public static String stripSymbols(String input) {
        // Works per char, so characters outside the BMP arrive as single surrogates, which count
        // as separators and are removed. "a-b 1" gives "ab1".
        final StringBuilder builder = new StringBuilder(input.length());
        for (final char character : input.toCharArray()) {
            if (!isSeparator(character)) {
                builder.append(character);
            }
        }
        return builder.toString();
    }

    /**
     * Returns a list of Strings, which consist of tokens of the given text and not separators
     *
     * @param text The text to extract tokens from.
     * @return A list with extracted tokens.
     */
    public static ArrayList splitWords(String text) {
        // Same tokens as tokenize, copied into Strings. Empty or all-separator text gives an empty
        // list.
        final ArrayList tokens = tokenize(text);
        final ArrayList words = new ArrayList(tokens.size());
        for (CharSequence token : (ArrayList<CharSequence>) tokens) {
            words.add(token.toString());
        }
        return words;
    }

    /**
     * Splits the text into tokens made of characters which are not separators.
     *
     * @param text The text to tokenize.
     * @return A list of found word-tokens.
     */
    public static ArrayList tokenize(String text) {

        // Tokens are maximal runs of letters and digits: "foo, bar!" gives "foo" and "bar".
        final ArrayList tokens = new ArrayList(4);
        final int length = text.length();
        int i = 0;

        while (i < length) {
            // skip separators:
            while (length > i && isSeparator(text.charAt(i))) {
                i++;
            }

            int startPosition = i;

            // the first character belongs to the token
            i++;

            // consume all characters which are not separators:
            while (length > i && !isSeparator(text.charAt(i))) {
                i++;
            }

            // After trailing separators start equals length and i has already moved one past it,
            // so endPosition is length+1. The bounds check then skips that empty tail, and the
            // outer loop ends.
            int endPosition = i; // points 'one' behind the pattern.
            // skip invalid bounds and proceed
            if (startPosition < 0 || endPosition > length) {
                continue;
            }
            final CharSequence keyword = text.subSequence(startPosition, endPosition);
            // Ensure keyword is valid!
            if (keyword.length() > 0) {
                tokens.add(keyword);
            }
        }
        return tokens;
    }

    /**
     * Determines whether or not a given string contains at least one separator
     *
     * @param input An arbitrary String to check for separators.
     * @return <code>true</code>, if the given string contains separators. <code>false</code>,
     *          otherwise.
     */
    public static boolean containsSeparator(String input) {
        // An empty string has no separators and returns false.
        for (int i = 0; i < input.length(); i++) {
            if (isSeparator(input.charAt(i))) {
                return true;
            }
        }
        return false;
    }
    
    // every character which is neither a letter nor a digit is a separator
    private static boolean isSeparator(int cp) {
        // Whitespace, punctuation and symbols such as '_' or '-' all split words.
        return !Character.isLetterOrDigit(cp);
    }
}
