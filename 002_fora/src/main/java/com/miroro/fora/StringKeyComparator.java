/*
 * Compares whole part lines, so key text decides first; a tab sorts below printable characters,
 * putting "cat" lines before "cats" lines.
 */
package com.miroro.fora;

import java.util.Comparator;

/** Sorts index lines as plain strings. */
final class StringKeyComparator implements Comparator {
    StringKeyComparator(DictionaryWriter writer) {}

    public final int compare(final Object o1, final Object o2) {
        final String t1 = (String) o1;
        final String t2 = (String) o2;

        return t1.compareTo(t2);
    }
}
