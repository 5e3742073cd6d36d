package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;

/** One read of an EntryInputStream that stops at its limit and counts what it read. */
public final class BoundedRead {
    public final EntryInputStream stream;
    public final byte[] buffer;
    public final int offset;
    public final int length;

    public BoundedRead(EntryInputStream stream, byte[] buffer, int offset, int length) {
        this.stream = stream;
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;
    }

    /** The number of bytes read, or -1 at the limit or the end of the stream. */
    public Object execute() {
        try {
            long remaining = this.stream.remaining();
            if (remaining <= 0L) {
                return -1;
            }
            int n = this.stream.bufferedStream().read(this.buffer, this.offset, (int) Math.min((long) this.length, remaining));
            if (n > 0) {
                this.stream.addCount(n);
            }
            return n;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
