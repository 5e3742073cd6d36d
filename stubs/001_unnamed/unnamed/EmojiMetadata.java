// Stands in for emoji2's EmojiMetadata: entry index of the metadata list held by a repo (a FragmentHost built from a Typeface and an EmojiMetadataList), with its glyph flags.
package unnamed;

import java.nio.ByteBuffer;

public final class EmojiMetadata {
    public final FragmentHost repo;
    public final int index;
    // bit 4 set: the font has no glyph for this emoji (kept as the real has-glyph cache)
    public int flags;

    public EmojiMetadata(FragmentHost repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    // The index-th item of the list's vector in field 6.
    public EmojiMetadataItem getMetadataItem() {
        EmojiMetadataList list = (EmojiMetadataList) repo.activeFragments;
        ByteBuffer bb = (ByteBuffer) list.buffer;
        int field = list.fieldOffset(6);
        if (field == 0) {
            return null;
        }
        int vector = field + list.position;
        int element = vector + bb.getInt(vector) + 4 + index * 4;
        return new EmojiMetadataItem(bb, element + bb.getInt(element));
    }

    // The i-th codepoint of the item's vector in field 16.
    public int getCodepointAt(int i) {
        EmojiMetadataItem item = getMetadataItem();
        ByteBuffer bb = (ByteBuffer) item.buffer;
        int field = item.fieldOffset(16);
        if (field == 0) {
            return 0;
        }
        int vector = field + item.position;
        return bb.getInt(vector + bb.getInt(vector) + 4 + i * 4);
    }
}
