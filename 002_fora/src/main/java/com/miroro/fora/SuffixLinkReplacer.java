/*
 * Builds a bword link for [[target]] whose label keeps the letters attached on either side, so
 * "[[cat]]s" links to cat and shows "cats".
 */
package com.miroro.fora;

public final class SuffixLinkReplacer implements TagHandler
{
    public final String format(final String[] m) {
        final String prefix = m[1];
        final String target = m[2];
        final String suffix = m[3];
        return new StringBuilder("<a href=\"bword://").append(target).append("\">").append(prefix).append(target).append(suffix).append("</a>").toString();
    }
}
