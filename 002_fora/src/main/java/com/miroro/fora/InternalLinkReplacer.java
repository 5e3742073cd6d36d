/*
 * Converts a piped link with a namespace, [[ns:target|label]], into a bword link to the target
 * alone; a namespace listed in WikiConverter.namespaces is hidden and any other namespace is shown
 * before the label.
 */
package com.miroro.fora;

public final class InternalLinkReplacer implements TagHandler
{
    public final String format(final String[] m) {
        String ns = m[1];
        String target = m[2];
        String label = m[3];
        // The lookup is case-insensitive: [[Wikt:run|running]] shows "running", while
        // [[Foo:Bar|x]] shows "Foo:x".
        if (WikiConverter.namespaces.contains(ns.toLowerCase())) {
            ns = null;
        }
        final int hash = target.indexOf("#");
        if (hash != -1 && hash != 0) {
            target = target.substring(0, hash);
        }
        if (label.trim().length() == 0) {
            label = target;
        }
        if (!WikiConverter.nonWordPattern.matcher(label).matches()) {
            label = WikiConverter.nonWordPattern.matcher(label).replaceAll("");
        }
        return new StringBuilder("<a href=\"bword://").append(target).append("\">").append((ns != null) ? (ns + ":") : "").append(label).append("</a>").toString();
    }
}
