package com.miroro.fora;

import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.apache.lucene.analysis.miscellaneous.ASCIIFoldingFilter;

/**
 * Shared helpers of the indexer tasks: worker threads, task ids, logging and the folded and fuzzy
 * forms of words.
 */
public final class TextUtils {
    private static final Random random = new Random();

    private TextUtils() {
    }

    public static Random getRandom() {
        return random;
    }

    public static Thread startThread(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.start();
        return thread;
    }

    public static void log(String message) {
        System.err.println(message);
    }

    /**
     * Folds accented and other non-ASCII letters to their ASCII forms, as the ext index stores
     * them: "Café" gives "Cafe", "Straße" gives "Strasse".
     */
    public static String simplify(String text) {
        char[] input = text.toCharArray();
        char[] output = new char[input.length * 4];
        int length = ASCIIFoldingFilter.foldToASCII(input, 0, output, 0, input.length);
        return new String(output, 0, length);
    }

    public static int distance(String word, CharSequence other) {
        return StringUtils.getLevenshteinDistance(word, other);
    }
}
