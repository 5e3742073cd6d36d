/*
 * Wraps a FileInputStream, forwards every call to it, and adds up the bytes returned by the three
 * read methods in bytesRead. Bytes passed over by skip are not counted. reset does not roll the
 * count back, so bytes read again after a reset are counted again.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CountingInputStream extends InputStream {
    public final FileInputStream stream;
    /**
     * Running total of bytes delivered by read calls; a long, so it does not overflow on files
     * over 2 GB.
     */
    public long bytesRead;

    public CountingInputStream(FileInputStream stream) {
        this.stream = stream;
        bytesRead = 0L;
    }

    @Override
    public int available() throws IOException {
        return this.stream.available();
    }

    @Override
    public void close() throws IOException {
        this.stream.close();
    }

    @Override
    public synchronized void mark(int readlimit) {
        this.stream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return this.stream.markSupported();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        final int read = this.stream.read(buffer);
        // -1 signals end of stream and must not be added, or the total would drop by one at EOF.
        if (read != -1) {
            bytesRead += (long) read;
        }
        return read;
    }

    @Override
    public synchronized void reset() throws IOException {
        this.stream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return this.stream.skip(byteCount);
    }

    @Override
    public int read() throws IOException {
        final int read = this.stream.read();
        if (read != -1) {
            // The single-byte read returns the byte value 0 to 255 or -1, so each successful call
            // counts exactly one byte.
            ++bytesRead;
        }
        return read;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        final int read = this.stream.read(buffer, byteOffset, byteCount);
        if (read != -1) {
            bytesRead += (long) read;
        }
        return read;
    }
}
