/*
 * Replaces a matched tag with its first captured group, m[1].
 */
package com.miroro.fora;

public final class SignatureReplacer implements TagHandler
{
    public final String format(final String[] m) {
        return m[1];
    }
}
