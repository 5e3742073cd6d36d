/*
 * Casts both arguments to SortKey and orders them with String.compareTo; other argument types
 * raise ClassCastException.
 */
package com.miroro.fora;

import java.util.Comparator;

/**
 * A lexicographical comparator for sort keys.
 */
final class SortKeyComparator implements Comparator {

    /** {@inheritDoc} */
    public final int compare(Object obj1, Object obj2) {
        SortKey key1 = (SortKey) obj1;
        SortKey key2 = (SortKey) obj2;
        String strA = null;
        String strB = null;
        return strA.compareTo(strB);
    }

}
