/*
 * Converts [[target|label]] into a bword link and cuts any #section from the target, unless the
 * target itself starts with '#'.
 */
package com.miroro.fora;

public final class SimpleLinkReplacer implements TagHandler
{
    public final String format(final String[] m) {
        String target = m[1];
        String label = m[2];
        final int hash = target.indexOf("#");
        if (hash != -1 && hash != 0) {
            target = target.substring(0, hash);
        }
        // An empty label falls back to the target. A label that is not one whole parenthetical
        // loses its parentheticals, so "Paris (France)" shows "Paris".
        if (label.trim().length() == 0) {
            label = target;
        }
        if (!WikiConverter.nonWordPattern.matcher(label).matches()) {
            label = WikiConverter.nonWordPattern.matcher(label).replaceAll("");
        }
        return new StringBuilder("<a href=\"bword://").append(target).append("\">").append(label).append("</a>").toString();
    }
}
