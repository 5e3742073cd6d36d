/*
 * Replaces a unicode template with its captured text, group 1, unchanged.
 */
package com.miroro.fora;

public final class TextOnlyReplacer implements TagHandler
{
    public final String format(final String[] m) {
        return m[1];
    }
}
