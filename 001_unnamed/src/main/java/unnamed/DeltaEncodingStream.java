/*
 * Delta-encodes bytes with the XZ delta encoder and passes them to a downstream
 * FinishableOutputStream. Writes go through a fixed 4096-byte buffer in chunks, and the same
 * encoder serves every call. The first IOException from the downstream stream is kept in
 * ioException. Later write, flush, finish and close calls throw it again, so a failed stream stays
 * failed.
 */
package unnamed;

import java.io.IOException;

import org.tukaani.xz.DeltaOptions;
import org.tukaani.xz.FinishableOutputStream;
import org.tukaani.xz.delta.XZDeltaEncoder;

/**
 * Delta filter output stream for XZ compression.
 */
public final class DeltaEncodingStream extends FinishableOutputStream {
    public final XZDeltaEncoder encoder;
    public static final int ZERO = 0;

    /**
     * Holds the encoded output of one chunk; write never encodes more than this length at once.
     */
    public final byte[] buffer = new byte[4096];
    public FinishableOutputStream out;
    public boolean finished = false;
    /**
     * The first downstream failure; once set, it is rethrown instead of doing new work.
     */
    public IOException ioException = null;

    /**
     * Scratch array for write(int), shared by every single-byte write on this stream.
     */
    public final byte[] singleByte = new byte[1];

    public DeltaEncodingStream(FinishableOutputStream out, DeltaOptions options) {
        this.out = out;
        encoder = new XZDeltaEncoder(options.getDistance());
    }

    @Override
    public void close() throws IOException {
        // out is set to null after closing, so a second close does not close the downstream stream
        // again.
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                if (ioException == null)
                    ioException = e;
            }

            out = null;
        }

        if (ioException != null)
            throw ioException;
    }

    @Override
    public void finish() throws IOException {
        // Finishes the downstream stream once; after a success, later calls do nothing.
        if (!finished) {
            if (ioException != null)
                throw ioException;

            try {
                out.finish();
            } catch (IOException e) {
                ioException = e;
                throw e;
            }

            finished = true;
        }
    }

    @Override
    public void flush() throws IOException {
        if (ioException != null)
            throw ioException;

        if (finished) {
            StreamErrors.fail("Stream finished or closed");
            return;
        }

        try {
            out.flush();
        } catch (IOException e) {
            ioException = e;
            throw e;
        }
    }

    @Override
    public void write(byte[] buf, int off, int len) throws IOException {
        // The off + len < 0 test catches int overflow of the sum when both values are large.
        if (off < 0 || len < 0 || off + len < 0 || off + len > buf.length) {
            StreamErrors.outOfBounds();
            return;
        }

        if (ioException != null)
            throw ioException;

        if (finished) {
            StreamErrors.fail("Stream finished");
            return;
        }

        while (true) {
            try {
                final byte[] buffer = this.buffer;
                final XZDeltaEncoder encoder = this.encoder;

                // A 10000-byte write is encoded as 4096, 4096 and then 1808 bytes, and each chunk
                // is written out before the next is encoded.
                if (len > 4096) {
                    encoder.encode(buf, off, 4096, buffer);
                    out.write(buffer);

                    off += 4096;
                    len -= 4096;
                } else {
                    encoder.encode(buf, off, len, buffer);
                    out.write(buffer, 0, len);

                    return;
                }
            } catch (IOException e) {
                ioException = e;
                throw e;
            }
        }
    }

    @Override
    public void write(int b) throws IOException {
        singleByte[0] = (byte) b;
        write(singleByte, ZERO, 1);
    }
}
