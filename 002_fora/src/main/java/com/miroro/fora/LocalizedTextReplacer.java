/*
 * Replaces a math template with the output of HtmlEscaper.escapeHtml for group 1.
 */
package com.miroro.fora;

public final class LocalizedTextReplacer implements TagHandler
{
    public final String format(final String[] m) {
        return HtmlEscaper.escapeHtml(m[1]);
    }
}
