// Stands in for the buffer helpers of commons-compress ZipEncodingHelper, which the library keeps package-private (growBufferBy) or no longer has (appendSurrogate).
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ZipEncodingBuffers {
    private static final byte[] HEX_DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * A new buffer holding the bytes written so far (position of b), with room for at least
     * newCapacity bytes and never less than twice the old capacity.
     */
    public static ByteBuffer growBuffer(ByteBuffer b, int newCapacity) {
        ((Buffer) b).limit(b.position());
        ((Buffer) b).rewind();
        int doubled = b.capacity() * 2;
        ByteBuffer on = ByteBuffer.allocate(doubled < newCapacity ? newCapacity : doubled);
        on.put(b);
        return on;
    }

    /**
     * Writes the six-byte escape %Uxxxx (upper-case hex) of a character the encoding cannot map.
     */
    public static void appendSurrogate(ByteBuffer bb, char c) {
        bb.put((byte) '%');
        bb.put((byte) 'U');
        bb.put(HEX_DIGITS[(c >> 12) & 0x0f]);
        bb.put(HEX_DIGITS[(c >> 8) & 0x0f]);
        bb.put(HEX_DIGITS[(c >> 4) & 0x0f]);
        bb.put(HEX_DIGITS[c & 0x0f]);
    }
}
