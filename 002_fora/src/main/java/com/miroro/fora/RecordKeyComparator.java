/*
 * Orders IndexLine objects by their toKey string, which lets process keep its merge list sorted
 * for binarySearch.
 */
package com.miroro.fora;

import java.util.Comparator;

final class RecordKeyComparator implements Comparator {
    RecordKeyComparator(DictionaryWriter writer) {}

    public final int compare(final Object o1, final Object o2) {
        final IndexLine line1 = (IndexLine) o1;
        final IndexLine line2 = (IndexLine) o2;
        return line1.toKey().compareTo(line2.toKey());
    }
}
