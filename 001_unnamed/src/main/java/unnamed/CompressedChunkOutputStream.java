/*
 * Splits written bytes into framed chunks of at most 65536 bytes and sends them to the wrapped
 * FinishableOutputStream. Each write fills a buffer borrowed from an ArrayCache. A chunk is
 * written whenever the buffer becomes full, and also on flush and finish. Every chunk is a control
 * byte, a two-byte size minus one, and then the data. The first chunk carries control byte 1 and
 * later chunks carry 2, and a single zero byte ends the stream. Any IOException is stored and
 * rethrown by every later write, flush, finish or close.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

import org.tukaani.xz.ArrayCache;
import org.tukaani.xz.FinishableOutputStream;

public final class CompressedChunkOutputStream extends FinishableOutputStream {
    public static final int ZERO = 0;
    /**
     * Provides the 65536-byte buffer in the constructor and gets it back in finishStream, so the
     * buffer must not be touched after the stream is finished.
     */
    public final ArrayCache arrayCache;
    public final byte[] buffer;
    public final DataOutputStream dataOut;
    public FinishableOutputStream out;
    public final byte[] singleByte;
    /**
     * Holds the first I/O failure. After a failure the stream is unusable: each public operation
     * checks this field first and rethrows it.
     */
    public IOException ioException;
    public boolean finished;
    /**
     * True until the first chunk has been written, which makes only that chunk get control byte 1.
     */
    public boolean dictReset;
    /**
     * Number of bytes waiting in buffer, from 0 to 65536. It returns to 0 after each chunk.
     */
    public int pendingSize;

    /**
     * Emits the buffered bytes as one chunk and resets the buffer. Callers only invoke it when
     * pendingSize > 0. For example, 10 buffered bytes come out as 0x01 (or 0x02), then 0x00 0x09
     * (DataOutputStream writes the short big-endian), then the 10 bytes. The size is stored minus
     * one so that a full 65536-byte chunk fits in 16 bits as 65535.
     */
    public void writeChunk() throws IOException {
        int controlByte;
        if (this.dictReset) {
            controlByte = 1;
        } else {
            controlByte = 2;
        }
        DataOutputStream dataOut = this.dataOut;
        dataOut.writeByte(controlByte);
        dataOut.writeShort(this.pendingSize - 1);
        dataOut.write(this.buffer, ZERO, this.pendingSize);
        this.pendingSize = ZERO;
        this.dictReset = false;
    }

    @Override
    public void write(byte[] buf, int off, int len) throws IOException {
        // The check off + len < 0 catches int overflow when off and len are both large.
        if (off < ZERO || len < ZERO || off + len < ZERO || off + len > buf.length) {
            throw new IndexOutOfBoundsException();
        }
        IOException exception = this.ioException;
        if (exception != null) {
            throw exception;
        }
        if (this.finished) {
            Assertions.fail("Stream finished or closed");
        } else {
            while (len > 0) {
                try {
                    // Copies only as much as still fits in the buffer. For example, with 65000
                    // bytes pending and len 1000, 536 bytes are copied and a full chunk is
                    // written, and the next pass copies the remaining 464 bytes.
                    int copySize = Math.min(65536 - this.pendingSize, len);
                    System.arraycopy(buf, off, this.buffer, this.pendingSize, copySize);
                    off += copySize;
                    len -= copySize;
                    this.pendingSize += copySize;
                    if (this.pendingSize == 65536) {
                        writeChunk();
                    }
                } catch (IOException e) {
                    // Remembered so that later calls fail with the same exception instead of
                    // writing after a partial chunk.
                    this.ioException = e;
                    throw e;
                }
            }
        }
    }

    @Override
    public void write(int b) throws IOException {
        // Reuses one preallocated one-byte array, so single-byte writes go through the same
        // bounds, error and chunking logic.
        byte[] singleByte = this.singleByte;
        singleByte[0] = (byte)b;
        write(singleByte, 0, 1);
    }

    /**
     * Writes any partial chunk and then the zero end byte, marks the stream finished, and returns
     * the buffer to the cache. It does not finish or close the wrapped stream; finish and close do
     * that.
     */
    public void finishStream() throws IOException {
        IOException exception = this.ioException;
        if (exception != null) {
            throw exception;
        }
        if (this.finished) {
            Assertions.fail("Stream finished or closed");
        } else {
            try {
                if (this.pendingSize > 0) {
                    writeChunk();
                }
                // Goes to out directly rather than through dataOut. Because DataOutputStream adds
                // no buffering, the end byte still follows the last chunk.
                this.out.write(ZERO);
            } catch (IOException e) {
                this.ioException = e;
                throw e;
            }
            // Set only after the end byte was written successfully, so a failed attempt leaves
            // finished false with the stored exception.
            this.finished = true;
            this.arrayCache.putArray(this.buffer);
        }
    }

    @Override
    public void flush() throws IOException {
        IOException exception = this.ioException;
        if (exception != null) {
            throw exception;
        }
        if (this.finished) {
            Assertions.fail("Stream finished or closed");
        } else {
            try {
                if (this.pendingSize > 0) {
                    writeChunk();
                }
                this.out.flush();
            } catch (IOException e) {
                this.ioException = e;
                throw e;
            }
        }
    }

    /**
     * Once finished, this is a no-op. Otherwise it writes the end of this stream and then finishes
     * the wrapped stream, storing any failure from the latter.
     */
    @Override
    public void finish() throws IOException {
        if (!this.finished) {
            finishStream();
            try {
                this.out.finish();
            } catch (IOException e) {
                this.ioException = e;
                throw e;
            }
        }
    }

    @Override
    public void close() throws IOException {
        FinishableOutputStream out = this.out;
        if (out != null) {
            if (!this.finished) {
                try {
                    finishStream();
                } catch (IOException ex) {
                }
            }
            try {
                out.close();
            } catch (IOException e) {
                if (this.ioException == null) {
                    this.ioException = e;
                }
            }
            // Clearing out makes a second close skip the finish and close steps and only rethrow
            // any stored exception.
            this.out = null;
        }
        IOException exception = this.ioException;
        if (exception != null) {
            throw exception;
        }
    }

    public CompressedChunkOutputStream(FinishableOutputStream out, ArrayCache arrayCache) {
        this.pendingSize = ZERO;
        this.dictReset = true;
        this.finished = false;
        this.ioException = null;
        this.singleByte = new byte[1];
        // Fails with NullPointerException on a null stream before any state or buffer is set up.
        out.getClass();
        this.out = out;
        this.dataOut = new DataOutputStream(out);
        this.arrayCache = arrayCache;
        // The buffer does not need zero-filling, because only the first pendingSize bytes are ever
        // written out.
        this.buffer = arrayCache.getByteArray(65536, false);
    }
}
