/*
 * Holds a numeric key with parallel arrays of offsets and deletion flags, plus the creation time
 * in epoch milliseconds.
 */
package com.miroro.fora;

public final class ArticleIndex {
    public long key;
    public long[] offsets;
    public boolean[] deleted;
    public long createdOn;

    public ArticleIndex() {
    }

    public ArticleIndex(final long key, final String data, final long[] offsets, final boolean[] deleted) {
        this.key = key;
        this.offsets = offsets;
        this.deleted = deleted;
        // Stamped here only; the no-argument constructor leaves createdOn at zero.
        this.createdOn = System.currentTimeMillis();
    }
}
