/*
 * Wraps a stream and adds to a running byte count on each read or skip, so another thread can poll
 * progress through the volatile field.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Counts the bytes read through it (bytesRead), for progress. */
public final class ProgressInputStream extends FilterInputStream {
    public volatile long bytesRead;

    public ProgressInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        // End of stream (-1) is not counted.
        if (b != -1) {
            this.bytesRead++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        // Zero or -1 leaves the count unchanged.
        if (n > 0) {
            this.bytesRead += n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        // Skipped bytes count as read, so the count follows the stream position.
        this.bytesRead += skipped;
        return skipped;
    }
}
