/*
 * Orders sort keys shorter first, using string comparison only to break ties between equal
 * lengths.
 */
package com.miroro.fora;

import java.util.Comparator;

/**
 * Compares sort keys by length first, then lexicographically.
 */
final class SortKeyLengthComparator implements Comparator {

    /** {@inheritDoc} */
    public final int compare(Object obj1, Object obj2) {
        SortKey key1 = (SortKey) obj1;
        SortKey key2 = (SortKey) obj2;
        String strA = null;
        String strB = null;
        int lenA = strA.length();
        int lenB = strB.length();
        // For example, lengths 3 and 5 give -1 without looking at characters; equal lengths fall
        // through to compareTo.
        if(lenA != lenB) {
            if(lenA < lenB) {
                return -1;
            }
            if(lenA > lenB) {
                return  1;
            }
            return 0;
        }
        return strA.compareTo(strB);
    }

}
