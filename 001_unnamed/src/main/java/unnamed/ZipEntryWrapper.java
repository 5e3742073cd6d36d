/*
 * A ZipArchiveEntry that also carries a LongPair source. Both of the pair's values are part of
 * equality, and the first value is part of the hash.
 */
package unnamed;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

public final class ZipEntryWrapper extends ZipArchiveEntry {
    public final LongPair source;

    public ZipEntryWrapper(LongPair source) {
        super();
        this.source = source;
    }

    @Override
    public boolean equals(Object other) {
        // Besides the base entry's equality, both the first and second values of the source must
        // match.
        return super.equals(other) && this.source.first == ((ZipEntryWrapper)other).source.first && this.source.second == ((ZipEntryWrapper)other).source.second;
    }

    @Override
    public int hashCode() {
        // Only the first value is mixed into the hash, modulo 0x7FFFFFFF. For example, 2147483648
        // contributes 1. Entries that differ only in the second value share a hash but are not
        // equal.
        return super.hashCode() * 3 + ((int)(this.source.first % 0x7FFFFFFF));
    }
}
