/*
 * Formats a matched external link as plain text: the label in m[2], or the URL in m[1] when the
 * label is null or blank.
 */
package com.miroro.fora;

public final class ExternalLinkReplacer implements TagHandler
{
    public final String format(final String[] m) {
        final String url = m[1];
        final String label = m[2];
        if (label == null || label.trim().length() == 0) {
            return url;
        }
        return label;
    }
}
