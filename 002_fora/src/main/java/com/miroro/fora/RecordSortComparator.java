/*
 * Orders IndexLine objects by word, the order in which process writes merged entries to the final
 * index.
 */
package com.miroro.fora;

import java.util.Comparator;

final class RecordSortComparator implements Comparator {
    RecordSortComparator(DictionaryWriter writer) {}

    public final int compare(final Object o1, final Object o2) {
        final IndexLine line1 = (IndexLine) o1;
        final IndexLine line2 = (IndexLine) o2;
        return line1.word.compareTo(line2.word);
    }
}
