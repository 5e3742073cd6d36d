package com.miroro.fora;

import java.util.Comparator;

/**
 * Comparator used to sort {@link TextRange}s by their <code>start</code> field.
 * The startpoint of a range is the position of the corresponding matched tag.
 * An unsorted list with ranges is returned by e.g.
 * {@link TextRange#find}.
 */
public final class RangeStartComparator implements Comparator {
    public final int compare(Object o1, Object o2) {
        TextRange a = (TextRange) o1;
        TextRange b = (TextRange) o2;
        // Compares start only, so ranges with the same start count as equal and keep their order
        // under a stable sort such as Collections.sort.
        return a.start < b.start ? -1 : a.start > b.start ? 1 : 0;
    }
}
