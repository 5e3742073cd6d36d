/*
 * Joins respell syllables with hyphens, so {{respell|MER|kyoo}} gives "MER-kyoo".
 */
package com.miroro.fora;

public final class PipeDashReplacer implements TagHandler
{
    public final String format(final String[] m) {
        return m[1].replaceAll("\\|", "-");
    }
}
