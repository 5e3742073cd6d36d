/*
 * Emits an empty span whose left padding is group 1, so {{pad|2em}} gives padding-left:2em.
 */
package com.miroro.fora;

public final class PaddingSpanReplacer implements TagHandler
{
    public final String format(final String[] m) {
        return new StringBuilder("<span style=\"padding-left:").append(m[1]).append(";\"></span>").toString();
    }
}
