/*
 * Orders part files by prefix with String.compareTo, which sets the order in which process merges
 * them into the final index.
 */
package com.miroro.fora;

import java.util.Comparator;

// sorts IndexWriterFile objects by prefix

final class PartFileComparator implements Comparator {
    PartFileComparator(DictionaryWriter writer) {}

    public final int compare(final Object o1, final Object o2) {
        final IndexWriterFile wf1 = (IndexWriterFile) o1;
        final IndexWriterFile wf2 = (IndexWriterFile) o2;
        return wf1.prefix.compareTo(wf2.prefix);
    }
}
