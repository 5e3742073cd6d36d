/*
 * Wraps an InputStream, switching it to a BufferedInputStream on first use so that mark and reset
 * work, and tracks in count how many bytes were consumed against an optional limit. Reads go
 * through BoundedRead, and skip clamps to the remaining allowance and adds what it skipped to
 * count. The constructor sets limit to -1, so remaining reports Long.MAX_VALUE and nothing is
 * capped.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class EntryInputStream extends InputStream {
    public static final int UNKNOWN_LENGTH = 0;
    public InputStream stream;
    public long count;
    public final byte[] buffer;
    // -1 means the stream has no length limit
    public final long limit;

    public EntryInputStream(InputStream is) {
        this.stream = is;
        this.count = 0L;
        if (this.count != 0L) {
            Log2.fail("stream start expected");
            throw null;
        }
        this.buffer = new byte[0];
        if (this.count != 0L) {
            Log2.fail("stream start expected");
            throw null;
        }
        this.limit = -1L;
    }

    @Override
    public final int available() throws IOException {
        if (this.remaining() > 0L) {
            return this.bufferedStream().available();
        }
        return 0;
    }

    public final void addCount(long n) {
        this.count += n;
    }

    /**
     * Replaces the stream field with a buffered wrapper on first use, so every later call,
     * including close, acts on that wrapper.
     */
    public final InputStream bufferedStream() {
        if (!(this.stream instanceof BufferedInputStream)) {
            this.stream = new BufferedInputStream(this.stream);
        }
        return this.stream;
    }

    @Override
    public final void close() throws IOException {
        this.bufferedStream().close();
    }

    @Override
    public final synchronized void mark(int n) {
        this.bufferedStream().mark(n);
    }

    @Override
    public final boolean markSupported() {
        return this.bufferedStream().markSupported();
    }

    @Override
    public final int read() {
        if (this.remaining() > 0L) {
            byte[] b = new byte[1];
            if (this.read(b, 0, 1) > 0) {
                // Masking with 255 maps the signed byte to 0..255, keeping -1 free to mean end of
                // stream.
                return b[0] & 255;
            }
        }
        return -1;
    }

    @Override
    public final synchronized void reset() throws IOException {
        this.bufferedStream().reset();
    }

    @Override
    public final long skip(long n) throws IOException {
        // Example: with limit 100 and count 90, a request to skip 50 asks for at most 10, and only
        // the bytes actually skipped are added to count.
        n = this.bufferedStream().skip(Math.min((long)this.remaining(), (long)n));
        this.addCount(n);
        return n;
    }

    public final long remaining() {
        if (this.limit != -1L) {
            // Bytes still allowed before the limit is reached; Long.MAX_VALUE stands for no limit.
            return this.limit - this.count;
        }
        return Long.MAX_VALUE;
    }

    @Override
    public final int read(byte[] b) {
        return this.read(b, 0, b.length);
    }

    @Override
    public final int read(byte[] b, int n, int n2) {
        return (Integer)new BoundedRead(this,b,n,n2).execute();
    }
}
