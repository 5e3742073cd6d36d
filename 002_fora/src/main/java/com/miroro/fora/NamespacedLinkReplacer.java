/*
 * Converts [[ns:target]] into a bword link that uses the target as its label. A namespace in
 * WikiConverter.namespaces is dropped, so [[w:Moon]] shows "Moon" and [[Foo:Bar]] shows "Foo:Bar".
 */
package com.miroro.fora;

public final class NamespacedLinkReplacer implements TagHandler
{
    public final String format(final String[] m) {
        String ns = m[1];
        String target = m[2];
        if (WikiConverter.namespaces.contains(ns.toLowerCase())) {
            ns = null;
        }
        final int hash = target.indexOf("#");
        if (hash != -1 && hash != 0) {
            target = target.substring(0, hash);
        }
        return new StringBuilder("<a href=\"bword://").append(target).append("\">").append((ns != null) ? (ns + ":") : "").append(target).append("</a>").toString();
    }
}
