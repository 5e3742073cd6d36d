/*
 * Caps how many bytes can be read from a wrapped stream and, for every byte actually read,
 * advances the counters of the owning ZipArchiveInputStream. A negative limit means unbounded.
 * Once bytesRead reaches a non-negative limit, both read methods return -1 and available reports 0
 * without touching the source.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

// Input stream that reads at most a given number of bytes from the wrapped
// stream and reports the bytes read to the owning zip stream.
public final class BoundedZipEntryStream
        extends InputStream {

    public final ZipArchiveInputStream zipStream;

    /**
     * Counts bytes consumed through read and skip, and is compared against limit to decide where
     * the data ends.
     */
    public long bytesRead = 0L;
    public final long limit;
    public final InputStream source;

    public BoundedZipEntryStream(ZipArchiveInputStream stream, InputStream in, long maxBytes) {
        super();

        zipStream = stream;
        limit = maxBytes;
        source = in;
    }

    @Override
    public final int available()
            throws IOException {
        return limit >= 0L && bytesRead >= limit ? 0 : source.available();
    }

    @Override
    public final int read(byte[] buf, int offset, int len)
            throws IOException {
        if (limit < 0L || bytesRead < limit) {
            // Clamps the request to what is left. With limit 100, bytesRead 90 and len 50, only 10
            // bytes are requested. The cast cannot overflow because the minimum is at most len.
            int readLen = limit >= 0 ? (int) Math.min(len, limit - bytesRead) : len;
            int bytesJustRead = source.read(buf, offset, readLen);
            if (bytesJustRead != -1) {
                bytesRead += bytesJustRead;
                // The stream's byte count and the e field of the object returned by
                // ZipArchiveInputStream.a are advanced by the same amount.
                zipStream.count(bytesJustRead);
                ZipArchiveInputStream.a(zipStream).e += bytesJustRead;
                return bytesJustRead;
            }
        }
        return -1;
    }

    @Override
    public final long skip(long n)
            throws IOException {
        long readLen = limit >= 0L ? Math.min(n, limit - bytesRead) : n;
        long bytesJustSkipped = source.skip(readLen);
        // Skipped bytes advance bytesRead, so they count toward the limit, but unlike reads they
        // are not reported to zipStream.
        bytesRead += bytesJustSkipped;
        return bytesJustSkipped;
    }

    @Override
    public final int read(byte buf[])
            throws IOException {
        return read(buf, 0, buf.length);
    }

    @Override
    public final int read()
            throws IOException {
        if (limit >= 0L && bytesRead >= limit)
            return -1;
        int b = source.read();
        if (b == -1)
            return -1;
        ++bytesRead;
        zipStream.count(1);
        ZipArchiveInputStream.a(zipStream).e += 1L;
        return b;
    }
}
