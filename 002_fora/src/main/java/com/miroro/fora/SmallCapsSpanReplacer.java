/*
 * Wraps group 1 of a smallcaps template in a span set to small capitals.
 */
package com.miroro.fora;

public final class SmallCapsSpanReplacer implements TagHandler
{
    public final String format(final String[] m) {
        return new StringBuilder("<span style=\"font-variant:small-caps;\">").append(m[1]).append("</span>").toString();
    }
}
