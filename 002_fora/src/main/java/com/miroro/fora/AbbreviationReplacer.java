/*
 * Turns an abbr or abbrlink template match, with groups tag, text and title, into an abbr element
 * with a tooltip or, for abbrlink, into a bword link to the title.
 */
package com.miroro.fora;

public final class AbbreviationReplacer implements TagHandler
{
    public final String format(final String[] m) {
        final String tag = m[1];
        final String text = m[2];
        String title = m[3];
        // Keeps only the trimmed text before the first pipe, so a title group of "b | c" gives
        // "b".
        final int pipe = title.indexOf("|");
        if (pipe != -1) {
            title = title.substring(0, pipe).trim();
        }
        if ("abbrlink".equals(tag.toLowerCase())) {
            return new StringBuilder("<a href=\"bword://").append(title).append("\">").append(text).append("</a>").toString();
        }
        return new StringBuilder("<abbr title=\"").append(title).append("\">").append(text).append("</abbr>").toString();
    }
}
