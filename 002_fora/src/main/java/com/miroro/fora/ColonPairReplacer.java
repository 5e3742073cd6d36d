/*
 * Joins a lang template's code and text, so {{lang|fr|oui}} gives "fr: oui".
 */
package com.miroro.fora;

public final class ColonPairReplacer implements TagHandler
{
    public final String format(final String[] m) {
        return m[1] + ": " + m[2];
    }
}
