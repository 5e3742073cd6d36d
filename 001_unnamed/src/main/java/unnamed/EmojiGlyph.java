/*
 * Reads one emoji's metadata from a byte buffer laid out as tables linked by relative offsets.
 * getTable follows the metadata list's vector, found through offset(6), to this glyph's table. It
 * fills a per-thread MetadataEntry with that table's position and vtable bounds. codepointAt and
 * toString then read fields of the table by slot: offset(16) gives the codepoint vector and
 * offset(4) the id. A zero offset is treated as an absent field and read as 0.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * A Metadata table in emoji.
 *
 */
public final class EmojiGlyph {
    /**
     * One MetadataEntry per thread, reused by every getTable call on that thread, so each call
     * overwrites the entry returned by the previous call.
     */
    public static final ThreadLocal<MetadataEntry> bufferCache =
            new ThreadLocal<>();
    /**
     * Its list field holds the metadata table that getTable reads.
     */
    public final FragmentHost metadataList;
    public final int index;

    public volatile int cachedHash = 0;

    public EmojiGlyph(final FragmentHost emojiMetadataList, final int index) {
        metadataList = emojiMetadataList;
        this.index = index;
    }

    /**
     * Return the corresponding emoji's code point at the provided {@code index}.
     * @param index the index of the codepoint of the corresponding emoji.
     * @return the code point of the corresponding emiji.
     */
    public int codepointAt(final int index) {
        final MetadataEntry table = getTable();
        final int offsetOfSimpleArray = table.offset(16);
        if (offsetOfSimpleArray != 0) {
            final ByteBuffer bb = (ByteBuffer) table.buffer;
            final int vectorPosition = offsetOfSimpleArray + table.position;
            // The int at vectorPosition is a relative offset to the vector, whose first four bytes
            // hold its length, with the elements after them. If that int is 20 and vectorPosition
            // is 100, the vector starts at 120, elements start at 124, and codepoint 2 is read at
            // 132.
            return bb.getInt(index * 4 + (bb.getInt(vectorPosition) + vectorPosition + 4));
        }
        return 0;
    }


    public MetadataEntry getTable() {
        MetadataEntry result = bufferCache.get();
        if (result == null) {
            result = new MetadataEntry();
            bufferCache.set(result);
        }
        final FlatTable metadataTable = (MetadataTable) metadataList.list;

        final int offset = metadataTable.offset(6);
        if (offset != 0) {
            // Follow the vector of metadata entries to the entry at this index
            final int vectorPosition = offset + metadataTable.position;
            // Same vector layout as in codepointAt: a relative offset, then a four-byte length,
            // then the elements.
            final int vectorStart = ((ByteBuffer) metadataTable.buffer).getInt(vectorPosition)
                    + vectorPosition + 4;
            final int elementPosition = this.index * 4 + vectorStart;
            // Each element is itself a relative offset from its own position to the glyph's table.
            final int tablePosition = ((ByteBuffer) metadataTable.buffer).getInt(elementPosition)
                    + elementPosition;
            final ByteBuffer bb = (ByteBuffer) metadataTable.buffer;
            result.buffer = bb;
            if (bb != null) {
                result.position = tablePosition;
                // The vtable sits at the table start minus the int stored there, and the vtable's
                // first short is its size.
                result.vtableStart = tablePosition - bb.getInt(tablePosition);
                result.vtableSize = ((ByteBuffer) result.buffer).getShort(result.vtableStart);
                return result;
            }
            // With no buffer, the entry's positions are zeroed.
            result.position = 0;
            result.vtableStart = 0;
            result.vtableSize = 0;
        }
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        builder.append(", id:");
        final MetadataEntry builderMetadata = getTable();
        final int idOffset = builderMetadata.offset(4);
        String id = Integer.toHexString(
                idOffset != 0 ? ((ByteBuffer) builderMetadata.buffer).getInt(idOffset
                        + builderMetadata.position) : 0);
        builder.append(id);
        builder.append(", codepoints:");
        // getTable returns the same per-thread entry again, so this call reads the same table as
        // the one above.
        final MetadataEntry codepointsMetadata = getTable();
        final int codepointsOffset = codepointsMetadata.offset(16);
        final int numCodepoints;
        if (codepointsOffset != 0) {
            final int vectorPosition = codepointsOffset + codepointsMetadata.position;
            // Unlike codepointAt, this omits the +4 because it reads the vector's length rather
            // than an element.
            final int vectorStart = ((ByteBuffer) codepointsMetadata.buffer).getInt(vectorPosition)
                    + vectorPosition;
            numCodepoints = ((ByteBuffer) codepointsMetadata.buffer).getInt(vectorStart);
        } else {
            numCodepoints = 0;
        }
        for (int i = 0; i < numCodepoints; i++) {
            builder.append(Integer.toHexString(codepointAt(i)));
            builder.append(" ");
        }
        return builder.toString();
    }
}
