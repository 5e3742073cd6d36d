// Stands in for emoji2's flatbuffer MetadataItem table: the buffer (buffer), the table's position in it (position), and the vtable lookup of a field.
package unnamed;

import java.nio.ByteBuffer;

public final class EmojiMetadataItem {
    public final Object buffer;
    public final int position;

    public EmojiMetadataItem(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    // Offset of a field from the table start, or 0 when the table lacks it.
    public int fieldOffset(int vtableOffset) {
        ByteBuffer bb = (ByteBuffer) buffer;
        int vtable = position - bb.getInt(position);
        return vtableOffset < bb.getShort(vtable) ? bb.getShort(vtable + vtableOffset) : 0;
    }
}
