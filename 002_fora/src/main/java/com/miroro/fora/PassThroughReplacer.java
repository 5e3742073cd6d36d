/*
 * Replaces a sic, w, l, m or ll template with the single parameter captured in group 1.
 */
package com.miroro.fora;

public final class PassThroughReplacer implements TagHandler
{
    public final String format(final String[] m) {
        return m[1];
    }
}
