/*
 * Static helpers that convert between integers and little-endian byte arrays, lowest byte first.
 */
package unnamed;

public abstract class ByteOrderUtil implements Cloneable {

    /**
     * Keeps only the low 32 bits: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
     */
    public static byte[] toLeBytes(final long value) {
        final byte b1 = (byte)(value & 0xFF);
        final byte b2 = (byte)((value & 0xFF00) >> 8);
        final byte b3 = (byte)((value & 0xFF0000) >> 16);
        final byte b4 = (byte)((value & 0xFF000000) >> 24);
        // little endian can be formed as:
        return new byte[] { b1, b2, b3, b4};
    }

    public static int readUnsignedShort(final byte[] array, final int index) {
        int o = array[index];
        int t = array[index + 1];
        // Masking undoes Java's sign extension of bytes: {0x34, 0x12} reads as 0x1234, and a byte
        // 0xFF counts as 255, not -1.
        int v = (t << 8) & 0xFF00;
        return (o & 0xFF) + v;
    }

    public static long readUnsignedInt(final byte[] array, final int index) {
        long o1 = (long) array[index];
        long o2 = (long) array[index + 1];
        long o3 = (long) array[index + 2];
        long o4 = (long) array[index + 3];
        long v1 = (o1 & 0xFF);
        long v2 = ((o2 << 8) & 0xFF00);
        long v3 = ((o3 << 16) & 0xFF0000);
        // The L suffix keeps the mask positive as a long, so {0xFF, 0xFF, 0xFF, 0xFF} yields
        // 4294967295.
        long v4 = ((o4 << 24) & 0xFF000000L);
        return v1 + v2 + v3 + v4;
    }
}
