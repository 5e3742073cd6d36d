package unnamed;

/**
 * The event a pull-parsing step last saw (eventType, under lock), shared with the loop that
 * drives the steps; and the big-endian int fields of the resource index records.
 */
public final class ByteReader32 {
    public final Object lock = new Object();
    public int eventType;

    public int getEventType() {
        synchronized (this.lock) {
            return this.eventType;
        }
    }

    public static int readInt(byte[] b, int off) {
        return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
    }

    public static byte[] toBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
