package com.miroro.fora;

/**
 * Tag formatter implementation which returns the text of the tag unchanged.
 */
public final class PlainTagHandler implements TagHandler {
    /**
     * Returns index 2, the tag text, as is. The array needs at least three entries.
     */
    public final String format(String[] strings) {
        return strings[2];
    }
}
