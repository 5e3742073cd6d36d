/*
 * Wraps an input stream and runs its bytes through an XZ SimpleFilter, which may leave trailing
 * bytes unconverted until more input arrives. read(byte[],int,int) first hands out bytes that are
 * already filtered from a fixed 4096-byte buffer, then reads raw input in after them and lets the
 * filter convert what it can. The single-byte read and available rely on the same buffer state. A
 * read failure is remembered, so every later call rethrows it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.tukaani.xz.XZIOException;
import org.tukaani.xz.simple.SimpleFilter;

public final class SimpleFilterInputStream extends InputStream {

    public static final int ZERO_OFFSET = 0;
    public final byte[] buffer = new byte[4096];
    /**
     * From bufferPos the buffer holds availableBytes filtered bytes ready to hand out, followed by
     * pendingBytes raw bytes not yet filtered.
     */
    public int bufferPos = 0;
    public int availableBytes = 0;
    public int pendingBytes = 0;
    public boolean endOfInput = false;
    /**
     * Once set, every later available or read call rethrows this exception.
     */
    public IOException pendingException = null;
    public final byte[] singleByte = new byte[1];
    public final SimpleFilter filter;
    public InputStream input;

    public SimpleFilterInputStream(InputStream input, SimpleFilter filter) {
        if (input == null)
            throw new NullPointerException();

        this.input = input;
        this.filter = filter;
    }

    @Override
    public final int available() throws IOException {
        if (input == null) {
            throw new XZIOException("Stream closed");
        }

        IOException ex = pendingException;
        if (ex != null) {
            throw ex;
        }

        // Counts only filtered bytes; raw bytes still pending or not yet read are not included.
        return availableBytes;
    }

    @Override
    public final void close() throws IOException {
        InputStream current = input;
        if (current != null) {
            try {
                current.close();
            }
            finally {
                input = null;
            }
        }
    }

    @Override
    public final int read(byte[] dest, int offset, int length) throws IOException {
        // offset + length >= 0 rejects ranges whose sum overflows int.
        if (offset >= 0 && length >= 0 && offset + length >= 0 && offset + length <= dest.length) {
            if (length == 0)
                return 0;

            if (input == null) {
                throw new XZIOException("Stream closed");
            }

            IOException ex = pendingException;
            if (ex != null) {
                throw ex;
            }

            int total = 0;
            try {
                while (true) {
                    int delta = Math.min(availableBytes, length);
                    System.arraycopy(buffer, bufferPos, dest, offset, delta);
                    bufferPos += delta;
                    availableBytes -= delta;
                    offset += delta;
                    length -= delta;
                    total += delta;

                    // Once the buffer is filled to its end, move the remaining data to its start
                    if (bufferPos + availableBytes + pendingBytes == buffer.length) {
                        // Ready and pending bytes move together, so with bufferPos 4000 and 96
                        // bytes left they land at 0 to 95, leaving 4000 bytes free for the next
                        // read.
                        System.arraycopy(buffer, bufferPos, buffer, 0, availableBytes + pendingBytes);
                        bufferPos = 0;
                    }

                    // Stops once the caller's request is met, or once input has ended and the last
                    // buffered bytes have been copied out.
                    if (length == 0 || endOfInput)
                        break;

                    int destPos = bufferPos + availableBytes + pendingBytes;
                    // New raw bytes go right after the pending ones, so the filter sees one
                    // contiguous run.
                    int readCount = input.read(buffer, destPos, buffer.length - destPos);
                    if (readCount == -1) {
                        // At end of input the unfiltered bytes are handed out as they are
                        endOfInput = true;
                        availableBytes = pendingBytes;
                        pendingBytes = 0;
                        continue;
                    }

                    pendingBytes += readCount;
                    // At this point no filtered bytes remain, so the filter converts from
                    // bufferPos over all pending bytes; with 10 pending and 8 converted, 8 become
                    // available and 2 stay pending.
                    availableBytes = filter.code(buffer, bufferPos, pendingBytes);
                    pendingBytes -= availableBytes;
                }
            }
            catch (IOException e) {
                pendingException = e;
                throw e;
            }

            // Returns -1 only when nothing was copied, which happens once input has ended and no
            // bytes remain.
            if (total > 0)
                return total;

            return -1;
        }

        throw new IndexOutOfBoundsException();
    }

    @Override
    public final int read() throws IOException {
        int v0 = read(singleByte, 0, 1);
        if (v0 == -1) {
            return -1;
        }
        // Masks to 0-255 so that a byte value of -1 is not mistaken for end of stream.
        return singleByte[0] & 255;
    }
}
