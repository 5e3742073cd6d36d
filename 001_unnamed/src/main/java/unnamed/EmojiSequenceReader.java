/*
 * Tracks a walk through a tree of EmojiNode values while an emoji sequence is read; reset puts it
 * back at the root with state 1 and offset 0.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class EmojiSequenceReader {
    public int codePoint;
    public EmojiNode current;
    public int offset;
    public EmojiNode previous;
    public final EmojiNode root;
    public int state;

    public EmojiSequenceReader(EmojiNode root) {
        super();
        this.state = 1;
        this.root = root;
        this.current = this.root;
    }

    public final void reset() {
        this.state = 1;
        this.current = this.root;
        this.offset = 0;
    }

    public final boolean isEmojiPresentation() {
        ByteTable table = this.current.node.getTable();
        // A zero field offset skips the byte read, so the code point test alone decides the
        // result.
        int fieldOffset = table.offset(6);
        // U+FE0F is the emoji presentation selector
        return fieldOffset != 0 && ((ByteBuffer) table.buffer).get(fieldOffset + table.position) != 0 || this.codePoint == 65039;
    }
}
