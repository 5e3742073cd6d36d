/*
 * Reads and writes 64-bit values as eight big-endian bytes by joining or splitting two 32-bit
 * halves with ByteReader32.
 */
package unnamed;

/** Big-endian long fields of the resource index records. */
public final class ByteReader64 {
    private ByteReader64() {
    }

    public static long readLong(byte[] b, int off) {
        // The low half is masked to unsigned, because without the mask a low int of -1 would
        // sign-extend and set all 32 high bits.
        return ((long) ByteReader32.readInt(b, off) << 32) | (ByteReader32.readInt(b, off + 4) & 0xFFFFFFFFL);
    }

    public static byte[] toBytes(long value) {
        byte[] b = new byte[8];
        System.arraycopy(ByteReader32.toBytes((int) (value >>> 32)), 0, b, 0, 4);
        System.arraycopy(ByteReader32.toBytes((int) value), 0, b, 4, 4);
        return b;
    }
}
