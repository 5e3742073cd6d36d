/*
 * Wraps an OutputStream as an XZ FinishableOutputStream and passes every write, flush and close
 * straight through, adding the written bytes to bytesWritten.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.tukaani.xz.FinishableOutputStream;

public final class CountingOutputStream2 extends FinishableOutputStream {
    public long bytesWritten = 0;
    public final OutputStream out;

    public CountingOutputStream2(OutputStream outs) {
            out = outs;
    }

    @Override
    public void close() throws IOException {
            out.close();
    }

    @Override
    public void flush() throws IOException {
            out.flush();
    }

    @Override
    public void write(int b) throws IOException {
            out.write(b);
            // Counting happens only while bytesWritten is non-negative, so a negative value stops
            // it. The write is forwarded first, so a write that throws is not counted.
            if (bytesWritten >= 0)
                    ++bytesWritten;
    }

    @Override
    public void write(byte[] buf, int off, int len) throws IOException {
            out.write(buf, off, len);
            if (bytesWritten >= 0)
                    bytesWritten += len;
    }
}
