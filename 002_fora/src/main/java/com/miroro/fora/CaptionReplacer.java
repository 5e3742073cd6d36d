/*
 * Bolds the heading text from group 2, so "== History ==" gives "<b>History</b>".
 */
package com.miroro.fora;

public final class CaptionReplacer implements TagHandler
{
    public final String format(final String[] m) {
        final String text = m[2];
        return new StringBuilder("<b>").append(text).append("</b>").toString();
    }
}
