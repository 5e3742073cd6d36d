package com.miroro.fora;

import java.util.Comparator;

/**
 * Comparator used to sort {@link TextRange}s by their <code>start</code> field.
 * The startpoint of a range is the position of the corresponding matched tag.
 * An unsorted list with ranges is returned by e.g.
 * {@link TextRange#find}.
 */
public final class RangeStartComparator implements Comparator {
    public final int compare(Object Alpha, Object Beta) {
        TextRange Gamma = (TextRange) Alpha;
        TextRange Delta = (TextRange) Beta;
        // Compares start only, so ranges with the same start count as equal and keep their order
        // under a stable sort such as Collections.sort.
        return Gamma.start < Delta.start ? -1 : Gamma.start > Delta.start ? 1 : 0;
    }
}
