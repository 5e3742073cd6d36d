package com.miroro.fora.libs;

import com.miroro.fora.TextUtils;

/**
 * Folds text to the ASCII keys of the ext and text indexes, exactly as the converter builds them.
 */
public final class ASCIIFolder {
    private ASCIIFolder() {
    }

    public static String fold(String text) {
        return TextUtils.simplify(text);
    }
}
