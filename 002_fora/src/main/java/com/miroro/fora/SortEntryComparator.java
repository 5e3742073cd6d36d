/*
 * Casts both arguments to SortEntry, so any other type raises ClassCastException, and orders them
 * with String.compareTo.
 */
package com.miroro.fora;

import java.util.Comparator;

/**
 * A lexicographical comparator for sort entries.
 */
final class SortEntryComparator implements Comparator {

    /** {@inheritDoc} */
    public final int compare(Object obj1, Object obj2) {
        SortEntry entry1 = (SortEntry) obj1;
        SortEntry entry2 = (SortEntry) obj2;
        String strA = null;
        String strB = null;
        return strA.compareTo(strB);
    }

}
