/*
 * Passes the inner text of a nowiki, math or syntaxhighlight element to HtmlEscaper.escapeHtml.
 */
package com.miroro.fora;

public final class LocalizeTransform implements TextTransform
{
    public final String transform(final String text) {
        return HtmlEscaper.escapeHtml(text);
    }
}
