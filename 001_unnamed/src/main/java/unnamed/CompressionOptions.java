/*
 * Contract for the encoder side of a compression filter: it wraps an output stream and reports
 * flushability, serialized filter properties and encoder memory use.
 */
package unnamed;

import org.tukaani.xz.ArrayCache;
import org.tukaani.xz.FinishableOutputStream;

public interface CompressionOptions extends CompressionFilter {
    boolean isFlushable();

    FinishableOutputStream getOutputStream(FinishableOutputStream out, ArrayCache arrayCache);

    byte[] getFilterProperties();

    long getEncoderMemoryUsage();
}
