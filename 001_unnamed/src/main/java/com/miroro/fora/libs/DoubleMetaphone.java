package com.miroro.fora.libs;

import com.miroro.fora.PhraseSplitter;

/**
 * Phonetic keys of the ext index (kind 7), exactly as the converter builds them.
 */
public final class DoubleMetaphone {
    private DoubleMetaphone() {
    }

    /** null when the word has no code, else {primary, alternate or null}. */
    public static String[] metaphone(String word) {
        return PhraseSplitter.split(word);
    }
}
